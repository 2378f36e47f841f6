package com.ralsadex.hyt.unionpay.plugin.core;

import com.ralsadex.hyt.unionpay.plugin.core.xml.XmlParser;

import java.io.UnsupportedEncodingException;

/** The plug-in's config (the XML that LoadingActivity loads) and the values taken from it. */
public class ConfigManager {
    private static ConfigManager instance;
    private XmlParser config = new XmlParser();
    private String noTradeTime;
    private int serverTimeout;

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public void load(byte[] configXml) throws UnsupportedEncodingException {
        XmlParser parser = new XmlParser();
        // parse fills the given parser and returns it. On bad XML it throws before the assignment,
        // so the old config stays.
        config = (XmlParser) parser.parse(new String(configXml, "UTF-8"), parser);
    }

    /**
     * Call this after load. The values are read once and kept until the next initialize.
     */
    public void initialize() {
        noTradeTime = config.get("noTradeTime");
        String timeout = config.get("serverTimeout");
        // A missing serverTimeout gives 0, and a non-numeric one throws NumberFormatException.
        serverTimeout = timeout == null ? 0 : Integer.parseInt(timeout);
    }

    /** The window without trading, "HHMM-HHMM". */
    public String getNoTradeTime() { return noTradeTime; }

    /** Milliseconds; 0 waits without limit. */
    public int getServerTimeout() { return serverTimeout; }
}
