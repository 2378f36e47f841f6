/*
 * Builds the client's outgoing game requests. Most methods create an ApiRequest by action name,
 * attach local objects to it, add form parameters and hand it to GraphicsUtil.sendRequest. Lists
 * of cards or equipment are sent as JSON arrays of their getName() values. Two methods instead
 * pack a Packet into an OutgoingMessage with id 10005 for GraphicsUtil.sendMessage. The three show
 * methods read showCount and gems from GameState2 and may open a ConfirmDialog whose listener
 * sends the ChatShow later.
 */
package sandy.king.net2;

import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONArray;

import sandy.king.GameView;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.model.Equipment;
import sandy.king.model.Hero;
import sandy.king.model2.GameState2;
import sandy.king.model2.Packet;
import sandy.king.model2.PlayerInfo;
import sandy.king.model2.Stats;
import sandy.king.net.ApiFactory;
import sandy.king.net.ApiRequest;
import sandy.king.net2.socket.message.OutgoingMessage;
import sandy.king.screen.dialog.ConfirmDialog;

public final class RequestSender {
    /**
     * No parameters or attachments are added; only the action name is sent.
     */
    public static final void sendBuyPower() {
        // 购买体力
        GraphicsUtil.sendRequest(ApiFactory.createRequest("BuyPower"));
    }

    /**
     * The type is both attached and sent as the Type parameter, as decimal text.
     */
    public static final void sendRankList(final int type) {
        ApiRequest apiRankList = ApiFactory.createRequest("RankList");
        // 属性
        apiRankList.addAttachment(Integer.valueOf(type));
        apiRankList.addParam("Type", type + "");
        GraphicsUtil.sendRequest(apiRankList);
    }
    
    /**
     * Parameter names are crossed: num is sent as Type and money as Num. Both are also attached,
     * num first.
     */
    public static final void sendLottery(final int num, final int money) {
        ApiRequest apiLottery = ApiFactory.createRequest("Lottery");
        apiLottery.addAttachment(Integer.valueOf(num));
        apiLottery.addAttachment(Integer.valueOf(money));
        apiLottery.addParam("Type", num + "");
        apiLottery.addParam("Num", money + "");
        GraphicsUtil.sendRequest(apiLottery);
    }

    /**
     * Every show path ends here. Only Type becomes a form parameter; the selection travels solely
     * as an attachment, so an empty Vector for type 3 adds nothing to the form.
     */
    public static final void sendChatShow(final int type, final Vector selected) {
        ApiRequest apiChatShow = ApiFactory.createRequest("ChatShow");
        // 属性
        apiChatShow.addAttachment(Integer.valueOf(type));
        apiChatShow.addAttachment(selected);
        apiChatShow.addParam("Type", type + "");
        GraphicsUtil.sendRequest(apiChatShow);
    }

    /**
     * The name is passed through unchanged, with no null or empty check.
     */
    public static final void sendRequestFriend(final String name) {
        ApiRequest apiRequestFriend = ApiFactory.createRequest("RequestFriend");
        apiRequestFriend.addParam("Name", name);
        GraphicsUtil.sendRequest(apiRequestFriend);
    }

    /**
     * Unlike every other request in this class, this one is built with the ApiRequest constructor
     * rather than ApiFactory.createRequest. Account is always sent empty, and pm_id and pc_id come
     * from the GameState2 version fields.
     */
    public static final void sendPay(final String payGate, final int amount, final String cardNum1, final String cardNum2, final int selectAmount) {
        // 支付
        final ApiRequest apiPay = new ApiRequest("Pay");
        apiPay.addAttachment(payGate);
        apiPay.addParam("PayGate", payGate);
        apiPay.addParam("Amount", amount + "");
        apiPay.addParam("Account", "");
        apiPay.addParam("pm_id", GameState2.versionPrefix);
        apiPay.addParam("pc_id", GameState2.versionCode);
        apiPay.addParam("cardnum1", cardNum1);
        apiPay.addParam("cardnum2", cardNum2);
        apiPay.addParam("select_amount", selectAmount + "");
        GraphicsUtil.sendRequest(apiPay);
    }
    
    /**
     * LoginAccount is one of the two actions for which HttpRequestThread does not apply the saved
     * cookie store.
     */
    public static final void sendLoginAccount(final String name, final String pass, final String version) {
        // 请求账号登录 用户名 密码
        final ApiRequest apiLoginAccount = ApiFactory.createRequest("LoginAccount");
        apiLoginAccount.addParam("Account", name);
        apiLoginAccount.addParam("Password", pass);
        apiLoginAccount.addParam("Version", version);
        GraphicsUtil.sendRequest(apiLoginAccount);
    }

    /**
     * Returns without sending when nothing is selected. Each card's name goes into the Cards array
     * and the card itself is attached, in list order; for example, two cards named a and b send
     * Cards=["a","b"].
     */
    public static final void sendSellCards(final ArrayList selectedCards) {
        if (selectedCards.size() == 0)
            return;
        final ApiRequest apiCardSell = ApiFactory.createRequest("SellCard");
        final JSONArray selected = new JSONArray();
        for (int i=0; i<selectedCards.size(); i++) {
            final Hero card = (Hero)selectedCards.get(i);
            selected.put(card.getName());
            apiCardSell.addAttachment(card);
        }
        apiCardSell.addParam("Cards", selected.toString());
        String log = "出售卡片 = " + selected.toString();
        GraphicsUtil.noOpInit();
        GraphicsUtil.sendRequest(apiCardSell);
    }

    /**
     * The team is sent in Vector order as a JSON array of names, the leader first; use isTeamUnchanged
     * to skip sending a team that is the same as the current one.
     */
    public static final void sendUpdateTeam(final Vector heros) {
        final ApiRequest apiUpdateTeam = ApiFactory.createRequest("UpdateTeam");
        apiUpdateTeam.addAttachment(heros);
        // Unlike sendSellCards, an empty Vector is still sent, giving Team=[].
        final JSONArray selected = new JSONArray();
        for (int i=0; i<heros.size(); i++) {
            final Hero hero = (Hero)heros.elementAt(i);
            selected.put(hero.getName());
        }
        apiUpdateTeam.addParam("Team", selected.toString());
        GraphicsUtil.sendRequest(apiUpdateTeam);
    }

    /**
     * A null equipment is ignored; otherwise its name is sent as EquipBagID.
     */
    public static final void sendUpgradeEquip(final Equipment equipment) {
        if (equipment == null)
            return;
        final ApiRequest apiEquipmentUpgrade = ApiFactory.createRequest("UpgradeEquip");
        apiEquipmentUpgrade.addAttachment(equipment);
        apiEquipmentUpgrade.addParam("EquipBagID", equipment.getName());
        GraphicsUtil.sendRequest(apiEquipmentUpgrade);
    }

    /**
     * Sends over the message channel rather than HTTP. A Packet flagged successful, with type 3,
     * code 1, the text as tag and the player's name, has the equipment encoded by encodeGear, and
     * its bytes become the payload of message 10005.
     */
    public static final void sendItemMessage(final Equipment equipment, final String message) {
        OutgoingMessage item = new OutgoingMessage(10005);
        Packet packet = new Packet();
        packet.setSuccess(true);
        packet.setTag(message);
        packet.setType(3);
        packet.setCode(1);
        packet.setName(GameState2.playerName);
        packet.encodeGear(equipment);
        item.setPayload(packet.toBytes());
        GraphicsUtil.sendMessage(item);
    }
    
    /**
     * Returns without sending if either argument is null. equipType is only attached; the Type
     * parameter comes from the equipment config's getKind2() instead.
     */
    public static final void sendUpdateEquip(final Equipment equipment, final Hero card, final int equipType) {
        if (equipment == null || card == null)
            return;
        
        final ApiRequest apiUpdateEquip = ApiFactory.createRequest("UpdateEquip");
        apiUpdateEquip.addAttachment(equipment);
        apiUpdateEquip.addAttachment(card);
        apiUpdateEquip.addAttachment(Integer.valueOf(equipType));
        apiUpdateEquip.addParam("Type", equipment.getConfig().getKind2() + "");
        apiUpdateEquip.addParam("CardBagID", card.getName());
        apiUpdateEquip.addParam("EquipBagID", equipment.getName());
        GraphicsUtil.sendRequest(apiUpdateEquip);
    } // sendUpdateEquip
    
    /**
     * With showCount 0 the card is shown at once. Otherwise showing costs 1 gold: with no gold only
     * a notice appears, and with gold the request is sent after the player confirms.
     */
    public static final void sendCardShow(final Hero card) {
        if (GameState2.showCount == 0) {
            final Vector selected = new Vector();
            selected.add(card);
            // chatType 1: card 2: equip 3: no type
            RequestSender.sendChatShow(1, selected);
        }
        else {
            // The balance checked is GameState2.gems; zero or below blocks the show, and the
            // notice's listener only closes it.
            if (GameState2.gems <= 0) {
                final ConfirmDialog dialog = new ConfirmDialog("炫耀需花费1金币，您的当前金币不足，请前往商城购买金币！", true, false);
                // Centers the dialog by taking the view center minus half its size; for example,
                // centerX 240 and width 300 give offsetX 90.
                dialog.offsetX = GameView.centerX - dialog.getWidth() / 2;
                dialog.offsetY = GameView.centerY - dialog.getHeight() / 2;
                dialog.setListener(new CardGoldCloseListener(dialog));
                dialog.show();
                return;
            }
            // Nothing is sent here; CardChatConfirmListener sends the ChatShow once the dialog's
            // item is chosen.
            final ConfirmDialog dialog = new ConfirmDialog("炫耀需花费1金币，是否继续？", true, true);
            dialog.offsetX = GameView.centerX - dialog.getWidth() / 2;
            dialog.offsetY = GameView.centerY - dialog.getHeight() / 2;
            // The listener holds the dialog, to dismiss it, and the card, to send it.
            dialog.setListener(new CardChatConfirmListener(dialog, card));
            dialog.show();
        }
    } // sendCardShow
    
    /**
     * The type is attached with the card and sent as the Status parameter.
     */
    public static void sendLockCard(final Hero card, final int type) {
        final ApiRequest apiLockCard = ApiFactory.createRequest("LockCard");
        apiLockCard.addAttachment(card);
        apiLockCard.addAttachment(Integer.valueOf(type));
        apiLockCard.addParam("CardBagID", card.getName());
        apiLockCard.addParam("Status", type + "");
        GraphicsUtil.sendRequest(apiLockCard);
    }
    
    /**
     * Same packet as sendItemMessage, but with type 2 and the card encoded by encodeSkill.
     */
    public static final void sendCardMessage(final Hero card, final String message) {
        OutgoingMessage item = new OutgoingMessage(10005);
        Packet packet = new Packet();
        packet.setSuccess(true);
        packet.setTag(message);
        packet.setType(2);
        packet.setCode(1);
        packet.setName(GameState2.playerName);
        packet.encodeSkill(card);
        item.setPayload(packet.toBytes());
        GraphicsUtil.sendMessage(item);
    }
    
    /**
     * Needs a card and at least one food card. Master is the selected card's name and Slave is a
     * JSON array of the food cards' names.
     */
    public static final void sendUpgradeCard(final Hero selectedCard, final ArrayList foodCardArray) {
        if (selectedCard == null || foodCardArray.size() == 0)
            return;
        final ApiRequest apiCardUpdate = ApiFactory.createRequest("UpgradeCard");
        apiCardUpdate.addAttachment(selectedCard);
        apiCardUpdate.addAttachment(foodCardArray);
        final JSONArray selected = new JSONArray();
        for (int i=0; i<foodCardArray.size(); i++) {
            final Hero card = (Hero)foodCardArray.get(i);
            selected.put(card.getName());
        }
        apiCardUpdate.addParam("Master", selectedCard.getName());
        apiCardUpdate.addParam("Slave", selected.toString());
        String log = "升级 " + apiCardUpdate.toQueryString();
        GraphicsUtil.noOpInit();
        GraphicsUtil.sendRequest(apiCardUpdate);
    }
    
    /**
     * Same request shape as sendUpgradeCard under the MergeCard action; add is only attached and
     * never sent as a parameter.
     */
    public static final void sendMergeCard(final Hero master, final ArrayList slaves, final int add) {
        if (master == null || slaves.size() == 0)
            return;
        final ApiRequest apiCardUpdate = ApiFactory.createRequest("MergeCard");
        apiCardUpdate.addAttachment(master);
        apiCardUpdate.addAttachment(slaves);
        apiCardUpdate.addAttachment(Integer.valueOf(add));
        final JSONArray arraySlave = new JSONArray();
        for (int i=0; i<slaves.size(); i++) {
            final Hero card = (Hero)slaves.get(i);
            arraySlave.put(card.getName());
        }
        apiCardUpdate.addParam("Master", master.getName());
        apiCardUpdate.addParam("Slave", arraySlave.toString());
        String log = "升级 " + apiCardUpdate.toQueryString();
        GraphicsUtil.noOpInit();
        GraphicsUtil.sendRequest(apiCardUpdate);
    }
    
    /**
     * currentQuest must be non-null, since getId() is called without a check.
     */
    public static final void sendQuestSubmit(final Stats currentQuest) {
        final ApiRequest apiQuestSubmit = ApiFactory.createRequest("QuestSubmit");
        apiQuestSubmit.addAttachment(currentQuest);
        // The quest ID is sent from currentQuest.getId().
        apiQuestSubmit.addParam("QuestID", currentQuest.getId() + "");
        GraphicsUtil.sendRequest(apiQuestSubmit);
    }
    
    /**
     * user must be non-null. The type is both attached and sent as Type.
     */
    public static final void sendAddFriend(final PlayerInfo user, final int type) {
        // 加好友
        final ApiRequest apiAddFriend = ApiFactory.createRequest("AddFriend");
        // 属性
        apiAddFriend.addAttachment(user);
        apiAddFriend.addAttachment(Integer.valueOf(type));
        // The friend's player ID is sent from user.getId().
        apiAddFriend.addParam("FriendPlayerID", user.getId() + "");
        apiAddFriend.addParam("Type", type + "");
        GraphicsUtil.sendRequest(apiAddFriend);
    }
    
    /**
     * simple and detailed are only attached. Their one effect on the request itself is that simple
     * == false calls setSigned().
     */
    public static final void sendQuestList(final boolean simple, final boolean detailed) {
        final ApiRequest apiQuestList = ApiFactory.createRequest("QuestList");
        // 属性
        apiQuestList.addAttachment(Boolean.valueOf(simple));
        apiQuestList.addAttachment(Boolean.valueOf(detailed));
        if (!simple)
            apiQuestList.setSigned();
        GraphicsUtil.sendRequest(apiQuestList);
    }
    
    /**
     * Only the action name is sent.
     */
    public static final void sendBuyCardBag() {
        // 购买
        GraphicsUtil.sendRequest(ApiFactory.createRequest("BuyCardBag"));
    }
    
    /**
     * The section string is both attached and sent unchanged as Dungeon2ID.
     */
    public static final void sendSelectDungeon(final String section) {
        // 选择
        final ApiRequest selectDungeon = ApiFactory.createRequest("SelectDungeon");
        // 属性
        selectDungeon.addAttachment(section);
        selectDungeon.addParam("Dungeon2ID", section);
        GraphicsUtil.sendRequest(selectDungeon);
    }
    
    /**
     * Mirrors sendSellCards for equipment: an empty list sends nothing, and each item is attached
     * while its name goes into the Equips array.
     */
    public static final void sendSellEquips(final ArrayList selectedEquip) {
        if (selectedEquip.size() == 0)
            return;
        final ApiRequest apiEquipmentSell = ApiFactory.createRequest("SellEquip");
        final JSONArray selected = new JSONArray();
        for (int i=0; i<selectedEquip.size(); i++) {
            final Equipment equip = (Equipment)selectedEquip.get(i);
            selected.put(equip.getName());
            apiEquipmentSell.addAttachment(equip);
        }
        apiEquipmentSell.addParam("Equips", selected.toString());
        String log = "出售卡片 = " + selected.toString();
        GraphicsUtil.noOpInit();
        GraphicsUtil.sendRequest(apiEquipmentSell);
    }
    
    /**
     * Same flow as sendCardShow, but with chat type 2, the equipment as the selection, and the
     * Equip listeners.
     */
    public static final void sendEquipShow(final Equipment equipment) {
        if (GameState2.showCount == 0) {
            final Vector selected = new Vector();
            selected.add(equipment);
            // chatType 1: card 2: equip 3: no type
            RequestSender.sendChatShow(2, selected);
        }
        else {
            if (GameState2.gems <= 0) {
                final ConfirmDialog dialog = new ConfirmDialog("炫耀需花费1金币，您的当前金币不足，请前往商城购买金币！", true, false);
                dialog.offsetX = GameView.centerX - dialog.getWidth() / 2;
                dialog.offsetY = GameView.centerY - dialog.getHeight() / 2;
                dialog.setListener(new EquipGoldCloseListener(dialog));
                dialog.show();
                return;
            }
            final ConfirmDialog dialog = new ConfirmDialog("炫耀需花费1金币，是否继续？", true, true);
            dialog.offsetX = GameView.centerX - dialog.getWidth() / 2;
            dialog.offsetY = GameView.centerY - dialog.getHeight() / 2;
            dialog.setListener(new EquipChatConfirmListener(dialog, equipment));
            dialog.show();
        }
    } // sendEquipShow
    
    /**
     * True only when the sizes match, the first entry is the same object as getLeader(), and every
     * later entry passes isInDeck. With a three-card deck, leader plus two deck cards counts as
     * unchanged, while the same cards with the leader second do not. An empty selection against an
     * empty deck counts as unchanged.
     */
    public static final boolean isTeamUnchanged(final Vector selectedCards) {
        // 第一张必须是队长，其余必须都在卡组中
        if (selectedCards.size() == GameState2.deck.size()) {
            for (int i=0; i<selectedCards.size(); i++) {
                Hero card = (Hero)selectedCards.get(i);
                if (i == 0 && card != GameState2.getLeader())
                    return false;
                else if (i != 0 && !GameState2.isInDeck(card))
                    return false;
            }
            return true;
        }
        return false;
    } // isTeamUnchanged

    /**
     * Same flow as sendCardShow, but with chat type 3, an empty selection, and the CardBag
     * listeners.
     */
    public static void sendChatShowEmpty() {
        if (GameState2.showCount == 0) {
            final Vector selectedCards = new Vector();
            // chatType 1: card 2: equip 3: no type
            RequestSender.sendChatShow(3, selectedCards);
        }
        else {
            if (GameState2.gems <= 0) {
                final ConfirmDialog dialog = new ConfirmDialog("炫耀需花费1金币，您的当前金币不足，请前往商城购买金币！", true, false);
                dialog.offsetX = GameView.centerX - dialog.getWidth() / 2;
                dialog.offsetY = GameView.centerY - dialog.getHeight() / 2;
                dialog.setListener(new CardBagGoldCloseListener(dialog));
                dialog.show();
                return;
            }
            final ConfirmDialog dialog = new ConfirmDialog("炫耀需花费1金币，是否继续？", true, true);
            dialog.offsetX = GameView.centerX - dialog.getWidth() / 2;
            dialog.offsetY = GameView.centerY - dialog.getHeight() / 2;
            dialog.setListener(new CardBagBuyConfirmListener(dialog));
            dialog.show();
        }
    } // sendChatShowEmpty
}
