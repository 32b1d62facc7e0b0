/*
 * Holds a response whose Code and Message give the outcome and whose Data carries an open id, an
 * access token, an expiry value, a refresh token and a union id. All of these are reached only
 * through getters and setters.
 */
package com.mivarex.gamelauncher.bean;

public class TokenBean {

    private int Code;
    private String Message;
    /**
     * The field names are capitalised; any mapper that matches by field name needs these exact
     * spellings.
     */
    private DataBean Data;

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    /**
     * This is a static nested class, so it can be created without a TokenBean instance.
     */
    public static class DataBean {

        private String OpenId;
        private String AccessToken;
        private int Expires;
        private String RefreshToken;
        private String UnionId;

        public String getOpenId() {
            return OpenId;
        }

        public void setOpenId(String OpenId) {
            this.OpenId = OpenId;
        }

        public String getAccessToken() {
            return AccessToken;
        }

        public void setAccessToken(String AccessToken) {
            this.AccessToken = AccessToken;
        }

        /**
         * Returns 0 when Expires was never set.
         */
        public int getExpires() {
            return Expires;
        }

        public void setExpires(int Expires) {
            this.Expires = Expires;
        }

        public String getRefreshToken() {
            return RefreshToken;
        }

        public void setRefreshToken(String RefreshToken) {
            this.RefreshToken = RefreshToken;
        }

        public String getUnionId() {
            return UnionId;
        }

        public void setUnionId(String UnionId) {
            this.UnionId = UnionId;
        }
    }
}
