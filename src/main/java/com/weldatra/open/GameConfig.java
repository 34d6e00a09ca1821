/*
 * Immutable game settings assembled with a builder. Each Builder setter stores one value and
 * returns the builder for chaining, and build() copies all eleven values into a new GameConfig.
 * Nothing is validated, so an unset string stays null and an unset gameid stays 0.
 */
package com.weldatra.open;

public class GameConfig {
    public final int gameid; // 游戏ID
    public final String cid; // 平台
    public final String channel; // 渠道
    public final String gamename; // 游戏名称
    public final String gameappid; // 游戏appid
    public final String access_key; // 游戏key
    public final String gameurl; // 游戏域名
    public final String payurl; // 支付域名
    public final String loginurl; // 登录服域名
    public final String domain; // 域名列表API接口取线路域名的域名
    public final String language; // 语言

    /**
     * Private, so instances come only from Builder.build(). The fields are final and copied once,
     * so later changes to the builder do not reach a config that is already built.
     */
    private GameConfig(Builder builder) {
        this.gameid = builder.gameid;
        this.cid = builder.cid;
        this.channel = builder.channel;
        this.gamename = builder.gamename;
        this.gameappid = builder.gameappid;
        this.access_key = builder.access_key;
        this.gameurl = builder.gameurl;
        this.payurl = builder.payurl;
        this.loginurl = builder.loginurl;
        this.domain = builder.domain;
        this.language = builder.language;
    }

    public static class Builder {
        private int gameid;
        private String cid;
        private String channel;
        private String gamename;
        private String gameappid;
        private String access_key;
        private String gameurl;
        private String payurl;
        private String loginurl;
        private String domain;
        private String language;


        public Builder gameid(int gameid) {
            this.gameid = gameid;
            return this;
        }

        public Builder cid(String cid) {
            this.cid = cid;
            return this;
        }

        /**
         * Sets the channel field; this setter's name differs from the field name.
         */
        public Builder defaultChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder gamename(String gamename) {
            this.gamename = gamename;
            return this;
        }

        public Builder gameappid(String gameappid) {
            this.gameappid = gameappid;
            return this;
        }

        public Builder access_key(String access_key) {
            this.access_key = access_key;
            return this;
        }

        public Builder gameurl(String gameurl) {
            this.gameurl = gameurl;
            return this;
        }

        public Builder payurl(String paydomain) {
            this.payurl = paydomain;
            return this;
        }

        public Builder loginurl(String loginurl) {
            this.loginurl = loginurl;
            return this;
        }


        public Builder domain(String httpdns) {
            this.domain = httpdns;
            return this;
        }

        public Builder language(String language) {
            this.language = language;
            return this;
        }

        /**
         * Each call returns a new config from the builder's current values, so one builder can
         * produce several configs.
         */
        public GameConfig build() {
            return new GameConfig(this);
        }
    }
}
