/*
 * Lazily created holder whose getter tries again on every call to read the game id, name and app
 * id from AssetsUtils, until an MCApi context exists and a non-empty game id has been read.
 */
package com.weldatra.paysdk.bean;

import android.content.Context;

import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.utils.AssetsUtils;
import com.weldatra.paysdk.utils.TextUtils;

/**
 * 游戏信息（游戏 id、名称、appid），在游戏配置注入后读取；读到游戏 id 之前视为未初始化
 */
public class ChannelAndGameInfo {
    private static ChannelAndGameInfo instance;
    private String gameId = "";
    private String gameName = "";
    private String gameAppId = "";

    /**
     * Synchronized over both creation and reading, so two callers never read the assets at the
     * same time.
     */
    public static synchronized ChannelAndGameInfo getInstance() {
        if (instance == null) {
            instance = new ChannelAndGameInfo();
        }
        Context context = MCApiFactory.getMCApi().getContext();
        // Name and app id are read together with the id; once the id is non-empty none of them are
        // read again, even if the name or app id came back empty.
        if (!instance.haveReadGameInfo() && context != null) {
            instance.gameId = AssetsUtils.getInstance().getGameID(context);
            instance.gameName = AssetsUtils.getInstance().getGameName(context);
            instance.gameAppId = AssetsUtils.getInstance().getGameAppID(context);
        }
        return instance;
    }

    public boolean haveReadGameInfo() {
        return !TextUtils.isEmpty(gameId);
    }

    public String getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public String getGameAppId() {
        return gameAppId;
    }

    @Override
    public String toString() {
        return "ChannelAndGameInfo{gameId=" + gameId + ", gameName=" + gameName + ", gameAppId=" + gameAppId + "}";
    }
}
