/*
 * Keeps the player's client state in static fields: profile counters and currencies, the card,
 * item, friend, deck, quest, mail and rank lists, and per-level tables. Other code changes this
 * state through the add, remove and subtract helpers or writes the public fields directly.
 * Scheduler.loadTables fills the per-level tables, and addExperience and the level getters read
 * them. Each tick call checks elapsed time and drives play-time counting, power regeneration,
 * timed friend and quest refreshes and a delayed player-info request. resetState clears most
 * per-player fields and lists.
 */
package sandy.king.model2;

import java.nio.Buffer;
import java.util.Vector;

import org.apache.http.client.CookieStore;

import sandy.king.GameView;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.model.Equipment;
import sandy.king.model.Hero;
import sandy.king.net.ApiFactory;
import sandy.king.net.ApiRequest;
import sandy.king.net2.RequestSender;
import sandy.king.net2.queue.TaskRunner;

public final class GameState2 {
    public static String versionCode = "CMJFK00010001";
    public static String versionPrefix = "CMJFK";
    public static CookieStore cookieStore = null;
    /**
     * Each per-level table holds 100 entries, filled row by row by Scheduler.loadTables. Most
     * getters map level 1 to index 0, so level 0 or any level above 100 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int[] thresholds = new int[100];
    public static int[] costs = new int[100];
    public static int[] attackValues = new int[100];
    public static int[] bagMaxValues = new int[100];
    public static int[] friendMaxValues = new int[100];
    public static int[] bonusValues = new int[100];
    public static String sessionKey = null;
    public static int playerId = 0;
    public static String playerName = null;
    public static String accountName = null;
    public static int country = 0;
    public static int experience = 0;
    public static int level = 0;
    public static int power = 0;
    public static int maxPower = 0;
    public static int powerPrice = 0;
    public static int powerTimer = 0;
    /**
     * Time base for power regeneration. While it is 0, tick restores no power. powerTimer holds
     * the seconds left until the next point.
     */
    public static long powerTimestamp = 0L;
    public static int gold = 0;
    public static int resource1 = 0;
    public static int resource2 = 0;
    public static int resource3 = 0;
    public static int resource4 = 0;
    public static int gems = 0;
    public static int friendship = 0;
    public static int rankScore = 0;
    public static int bagMax = 0;
    private static Vector cards = new Vector();
    private static Vector items = new Vector();
    public static Vector mailList = new Vector();
    public static int friendMax = 0;
    public static Vector friends = new Vector();
    public static Vector friendRequests = new Vector();
    public static Vector deck = new Vector();
    /**
     * Six slots written by setEquipped; a slot outside 0 to 5 throws.
     */
    public static Hero[] equipped = new Hero[6];
    public static int[][] tavernCards = null;
    public static String comSkillOffer = "";
    public static Vector quests = new Vector();
    /** The chapters the open chapter list shows; each such screen empties and refills it. */
    public static Vector eventList = new Vector();
    public static int chapterA = 0;
    public static int stageA = 0;
    public static int chapterB = 0;
    public static int stageB = 0;
    public static int chapterC = 0;
    public static int stageC = 0;
    public static int advSkillRateA = 0;
    public static int advSkillRateB = 0;
    /**
     * The start value is nonzero, so the first tick on scene 11 finds more than 300 seconds passed
     * and requests the quest list at once. Setting the field to 0 stops these refreshes.
     */
    public static long questRefreshTime = 299000L;
    /**
     * Starts at 0, so the first tick on scene 11 sends the friend update at once.
     */
    private static long lastFriendUpdate = 0L;
    public static long playTime = 0L;
    public static long playStartTime = 0L;
    public static Vector mails = new Vector();
    public static Vector legendRanks = new Vector();
    public static Vector scriptRanks = new Vector();
    public static Vector monarchRanks = new Vector();
    public static Vector wealthRanks = new Vector();
    public static int showCount = 0;
    public static Vector messageLog = new Vector();
    public static int inviteCounter = 0;
    /**
     * A waitStart of 0 means no player-info request is pending. schedulePlayerInfo sets both
     * fields, and tick clears them after sending.
     */
    private static long waitStart = 0L;
    private static long waitDuration = 0L;
    private static int[] specialQuestIds = {7001, 7002, 7003, 7004, 7005, 7006, 7007};

    /**
     * Matches by name and returns the first card in list order. A null or empty name returns null
     * without scanning.
     */
    public static Hero findCard(String name) {
        if (name != null && !"".equals(name)) {
            for (int i = 0; i < cards.size(); i++) {
                Hero hero = (Hero) cards.elementAt(i);
                if (name.equals(hero.getName())) {
                    return hero;
                }
            }
            return null;
        }
        return null;
    }

    public static void tick() {
        if (playStartTime != 0L) {
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - playStartTime >= 1000L) {
                // Only whole seconds are added, and the clock restarts from now. For example, 2.7
                // seconds since playStartTime adds 2000 ms to playTime.
                int i = (int) ((currentTimeMillis - playStartTime) / 1000L);
                playTime += (long) (i * 1000);
                playStartTime = System.currentTimeMillis();
            }
        }
        // While scene 11 is shown, a signed UpdateFriend request goes out at most once every 300
        // seconds.
        if (GameView.currentScene == 11 && System.currentTimeMillis() - lastFriendUpdate >= 300000L) {
            ApiRequest request = ApiFactory.createRequest("UpdateFriend");
            request.setSigned();
            GraphicsUtil.sendRequest(request);
            lastFriendUpdate = System.currentTimeMillis();
        }
        if (powerTimestamp != 0L) {
            long currentTimeMillis2 = System.currentTimeMillis();
            if (currentTimeMillis2 - powerTimestamp >= 1000L) {
                // powerTimestamp moves forward by whole seconds only, so the leftover fraction
                // counts toward the next tick. Example: powerTimer 5 with 400 seconds elapsed
                // gives -395. The loop below then adds 180 three times to reach 145 and grants
                // three points, each capped at maxPower.
                int i2 = (int) ((currentTimeMillis2 - powerTimestamp) / 1000L);
                powerTimestamp += (long) (i2 * 1000);
                powerTimer -= i2;
            }
            // One point of power is restored every 180 seconds.
            while (powerTimer <= 0) {
                powerTimer += 180;
                addPower(1);
                System.out.println("power = " + power);
            }
        }
        // Quest list refresh, also only on scene 11 and at most every 300 seconds.
        if (questRefreshTime != 0L && GameView.currentScene == 11 && System.currentTimeMillis() - questRefreshTime >= 300000L) {
            RequestSender.sendQuestList(false, false);
            questRefreshTime = System.currentTimeMillis();
        }
        // Fires once after the delay given to schedulePlayerInfo has passed. This request is not
        // marked signed, unlike UpdateFriend above.
        if (waitStart != 0L && System.currentTimeMillis() - waitStart >= waitDuration) {
            GraphicsUtil.sendRequest(new ApiRequest("GetPlayerInfo"));
            waitStart = 0L;
            waitDuration = 0L;
        }
    }

    /**
     * Removes only the first friend with that id; any later entry with the same id stays.
     */
    public static void removeFriendById(int id) {
        for (int i = 0; i < friends.size(); i++) {
            PlayerInfo friend = (PlayerInfo) friends.elementAt(i);
            if (friend.getId() == id) {
                friends.remove(friend);
                break;
            }
        }
    }

    /**
     * Types 1 to 4 select resource1 to resource4, and any other type is ignored. There is no floor
     * at zero.
     */
    public static void subtractResource(int type, int amount) {
        switch (type) {
            case 1:
                resource1 -= amount;
                break;
            case 2:
                resource2 -= amount;
                break;
            case 3:
                resource3 -= amount;
                break;
            case 4:
                resource4 -= amount;
                break;
            default:
                break;
        }
    }

    // Requests the player info again once the given delay has passed.
    public static void schedulePlayerInfo(long delay) {
        waitStart = System.currentTimeMillis();
        waitDuration = delay;
    }

    /**
     * Null is ignored, and duplicates are not checked.
     */
    public static void addItem(Equipment equipment) {
        if (equipment != null) {
            items.add(equipment);
        }
    }

    public static void addCard(Hero hero) {
        if (hero != null) {
            cards.add(hero);
        }
    }

    public static void setEquipped(Hero hero, int slot) {
        equipped[slot] = hero;
    }

    public static void addQuest(Stats quest) {
        if (quest != null) {
            quests.add(quest);
        }
    }

    // Keeps at most 100 messages, dropping the oldest one.
    public static void addMessage(Packet packet) {
        if (messageLog.size() >= 100) {
            messageLog.remove(0);
        }
        messageLog.add(packet);
    }

    public static void addFriend(PlayerInfo friend) {
        if (friend != null) {
            friends.add(friend);
        }
    }

    public static int getAttackValue(int level) {
        return attackValues[level - 1];
    }

    public static Equipment findItem(String name) {
        if (name != null && !"".equals(name)) {
            for (int i = 0; i < items.size(); i++) {
                Equipment equipment = (Equipment) items.elementAt(i);
                if (name.equals(equipment.getName())) {
                    return equipment;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Clears the player's counters, currencies and lists, and empties the six equipped slots.
     * sessionKey, cookieStore, country, powerPrice, playTime, the chapter and stage fields,
     * eventList, mailList, tavernCards, the rank lists and the per-level tables keep their values.
     */
    public static void resetState() {
        playerId = 0;
        playerName = null;
        accountName = null;
        experience = 0;
        level = 0;
        power = 0;
        maxPower = 0;
        powerTimer = 0;
        powerTimestamp = 0L;
        gold = 0;
        resource1 = 0;
        resource2 = 0;
        resource3 = 0;
        resource4 = 0;
        gems = 0;
        friendship = 0;
        rankScore = 0;
        bagMax = 0;
        friendMax = 0;
        comSkillOffer = "";
        cards.removeAllElements();
        items.removeAllElements();
        friends.removeAllElements();
        friendRequests.removeAllElements();
        deck.removeAllElements();
        quests.removeAllElements();
        mails.removeAllElements();
        messageLog.removeAllElements();
        ((Buffer) TaskRunner.buffer).clear();
        for (int i = 0; i < equipped.length; i++) {
            equipped[i] = null;
        }
    }

    /**
     * Uses the same type mapping as subtractResource; other types are ignored.
     */
    public static void addResource(int type, int amount) {
        switch (type) {
            case 1:
                resource1 += amount;
                break;
            case 2:
                resource2 += amount;
                break;
            case 3:
                resource3 += amount;
                break;
            case 4:
                resource4 += amount;
                break;
            default:
                break;
        }
    }

    public static void removeItem(Equipment equipment) {
        if (equipment != null) {
            items.remove(equipment);
        }
    }

    /**
     * Also removes the hero's weapon, armor and accessory from the item list, and removeItem skips
     * any that are null. The hero's deck entry and equipped slot are left in place.
     */
    public static void removeCard(Hero hero) {
        if (hero != null) {
            cards.remove(hero);
            removeItem(hero.getWeapon());
            removeItem(hero.getArmor());
            removeItem(hero.getAccessory());
        }
    }

    public static void removeQuest(Stats quest) {
        if (quest != null) {
            quests.remove(quest);
        }
    }

    public static void addFriendRequest(PlayerInfo friend) {
        if (friend != null) {
            friendRequests.add(friend);
        }
    }

    public static int getFriendCount() {
        return friends.size();
    }

    public static int getBagMaxValue(int level) {
        return bagMaxValues[level - 1];
    }

    /**
     * Parses the text first. Ids that parse to zero or less give null without scanning.
     */
    public static PlayerInfo findFriendById(String idText) {
        int id = GraphicsUtil.parseIntSafe(idText);
        if (id > 0) {
            for (int i = 0; i < friends.size(); i++) {
                PlayerInfo friend = (PlayerInfo) friends.elementAt(i);
                if (friend.getId() == id) {
                    return friend;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Sets the hero's state to 1 before appending. The first deck entry is the leader that
     * getLeader and isLeader read.
     */
    public static void addToDeck(Hero hero) {
        if (hero != null) {
            hero.setState(1);
            deck.add(hero);
        }
    }

    public static void removeFriendRequest(PlayerInfo friend) {
        if (friend != null) {
            friendRequests.remove(friend);
        }
    }

    /**
     * Compares by reference, so a different Equipment object with the same fields is not found.
     */
    public static boolean hasItem(Equipment equipment) {
        boolean found = false;
        for (int i = 0; i < items.size(); i++) {
            if ((Equipment) items.elementAt(i) == equipment) {
                found = true;
                break;
            }
        }
        return found;
    }

    public static int getFriendMaxValue(int level) {
        return friendMaxValues[level - 1];
    }

    /**
     * Matches against each friend's getName and skips null entries. Null or empty input returns
     * null.
     */
    public static PlayerInfo findFriendByAccount(String account) {
        if (account != null && !"".equals(account)) {
            for (int i = 0; i < friends.size(); i++) {
                PlayerInfo friend = (PlayerInfo) friends.elementAt(i);
                if (friend != null && account.equals(friend.getName())) {
                    return friend;
                }
            }
            return null;
        }
        return null;
    }

    public static void clearFriendRequests() {
        friendRequests.removeAllElements();
    }

    public static void removeFriend(PlayerInfo friend) {
        if (friend != null) {
            friends.remove(friend);
        }
    }

    public static boolean isLeader(Hero hero) {
        return hero != null && deck.size() != 0 && hero == deck.elementAt(0);
    }

    public static int getExperience() {
        return experience;
    }

    /**
     * Uses level minus 2, so level 2 reads index 0. The result is the experience addExperience
     * spends to go from level - 1 to level, and any level below 2 throws.
     */
    public static int getThreshold(int level) {
        return thresholds[level - 2];
    }

    // Checks the deck without its first (leader) slot.
    public static boolean isDeckMember(Hero hero) {
        boolean found = true;
        if (hero != null) {
            for (int i = 1; i < deck.size(); i++) {
                // Matches by name, so a different Hero object with the same name counts as a
                // member.
                if (((Hero) deck.elementAt(i)).getName().equals(hero.getName())) {
                    return found;
                }
            }
            return false;
        }
        return false;
    }

    public static int getLevel() {
        return level;
    }

    public static int getBonusValue(int level) {
        return bonusValues[level - 1];
    }

    /**
     * Like isDeckMember, but also checks the leader slot. An empty deck or a null hero gives
     * false.
     */
    public static boolean isInDeck(Hero hero) {
        boolean found = false;
        if (hero != null) {
            for (int i = 0; i < deck.size(); i++) {
                if (((Hero) deck.elementAt(i)).getName().equals(hero.getName())) {
                    return true;
                }
            }
            return found;
        }
        return found;
    }

    public static void clearQuests() {
        quests.removeAllElements();
    }

    /**
     * Each pass spends thresholds[level - 1] to leave the current level and grants
     * bonusValues[level - 1] power. It raises maxPower, bagMax and friendMax by the difference
     * between the next and current table entries, then increments level. The loop stops below the
     * threshold or at level 100, and the remainder is kept as experience. Example: level 1,
     * experience 30, amount 80 and thresholds[0] 100 give 110, one level-up to 2, and experience
     * 10 if thresholds[1] exceeds 10. level must be at least 1.
     */
    public static void addExperience(int amount) {
        int remaining = experience + amount;
        while (true) {
            if (remaining < thresholds[level - 1] || level >= 100) {
                experience = remaining;
                return;
            }
            remaining -= thresholds[level - 1];
            // The bonus is added before maxPower rises, so addPower caps it at the old maximum.
            addPower(bonusValues[level - 1]);
            maxPower = maxPower + (costs[level] - costs[level - 1]);
            bagMax = bagMax + (bagMaxValues[level] - bagMaxValues[level - 1]);
            friendMax = friendMax + (friendMaxValues[level] - friendMaxValues[level - 1]);
            // Reaching level 5 sends SDK action 1, and reaching level 10 sends action 2.
            if (++level == 5) {
                GameView.sendSdkAction(1);
            }
            if (level == 10) {
                GameView.sendSdkAction(2);
            }
        }
    }

    /**
     * Compares by reference, like hasItem.
     */
    public static boolean hasCard(Hero hero) {
        boolean found = false;
        for (int i = 0; i < cards.size(); i++) {
            if ((Hero) cards.elementAt(i) == hero) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Returns the stored list itself, so a caller's changes alter the player's cards.
     */
    public static Vector getCards() {
        return cards;
    }

    public static void addGold(int amount) {
        gold += amount;
    }

    public static boolean isEquipped(Hero hero) {
        boolean found = false;
        if (hero != null) {
            for (int i = 0; i < equipped.length; i++) {
                if (hero == equipped[i]) {
                    return true;
                }
            }
            return found;
        }
        return found;
    }

    public static Vector getItems() {
        return items;
    }

    public static void addGems(int amount) {
        gems += amount;
    }

    public static Hero getLeader() {
        return deck.size() == 0 ? null : (Hero) deck.elementAt(0);
    }

    public static void subtractGold(int amount) {
        gold -= amount;
    }

    /**
     * Counts cards whose quality divided by 1000 is 6, that is qualities 6000 to 6999; for
     * example, 6123 / 1000 is 6.
     */
    public static int countSeries6Cards() {
        int count = 0;
        for (int i = 0; i < cards.size(); i++) {
            if (((Hero) cards.elementAt(i)).getQuality() / 1000 == 6) {
                count++;
            }
        }
        return count;
    }

    public static void subtractGems(int amount) {
        gems -= amount;
    }

    /**
     * Counts the items whose getHero returns null.
     */
    public static int countFreeItems() {
        int count = 0;
        for (int i = 0; i < items.size(); i++) {
            if (((Equipment) items.elementAt(i)).getHero() == null) {
                count++;
            }
        }
        return count;
    }

    /**
     * Caps the result at maxPower, even for an amount of 0 when power is already above it. There
     * is no lower bound. Example: power 48, maxPower 50 and amount 5 give 50.
     */
    public static void addPower(int amount) {
        if ((power += amount) >= maxPower) {
            power = maxPower;
        }
    }

    public static void clearRankLists() {
        legendRanks.removeAllElements();
        scriptRanks.removeAllElements();
        monarchRanks.removeAllElements();
        wealthRanks.removeAllElements();
    }

    public static void subtractPower(int amount) {
        power -= amount;
    }

    /**
     * Sums the configured cost of each deck hero; an empty deck gives 0.
     */
    public static int getDeckCost() {
        int total = 0;
        for (int i = 0; i < deck.size(); i++) {
            total += ((Hero) deck.elementAt(i)).getConfig().getCost();
        }
        return total;
    }

    public static void addFriendship(int amount) {
        friendship += amount;
    }

    public static void subtractFriendship(int amount) {
        friendship -= amount;
    }

    /**
     * True when any quest reports finished; an empty list gives false.
     */
    public static boolean hasCompletedQuest() {
        boolean found = false;
        for (int i = 0; i < quests.size(); i++) {
            if (((Stats) quests.elementAt(i)).isFinished()) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Returns the first matching friend's name, or a fixed fallback text when no friend has that
     * id.
     */
    public static String getFriendName(int id) {
        String name;
        for (int i = 0; i < friends.size(); i++) {
            PlayerInfo friend = (PlayerInfo) friends.elementAt(i);
            if (friend.getId() == id) {
                name = friend.getName();
                return name;
            }
        }
        name = "\u672a\u77e5";
        return name;
    }

    // Returns the first completed quest whose id is in the special quest list.
    public static Stats findSpecialQuest() {
        // Scans quests in list order, so the earliest finished special quest wins.
        for (int i = 0; i < quests.size(); i++) {
            Stats quest = (Stats) quests.elementAt(i);
            if (quest.isFinished()) {
                boolean listed = false;
                for (int j = 0; j < specialQuestIds.length; j++) {
                    if (specialQuestIds[j] == quest.getId()) {
                        listed = true;
                        break;
                    }
                }
                if (listed) {
                    return quest;
                }
            }
        }
        return null;
    }
}
