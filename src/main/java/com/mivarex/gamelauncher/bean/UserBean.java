/*
 * Holds a response whose Code and Message give the outcome and whose Data carries a user's
 * nickname, union id and avatar. All of these are reached through getters and setters.
 */
package com.mivarex.gamelauncher.bean;

public class UserBean {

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
     * This is a static nested class, so it can be created without a UserBean instance.
     */
    public static class DataBean {

        private String Nickname;
        private String UnionId;
        private String Avatar;

        public String getNickname() {
            return Nickname;
        }

        public void setNickname(String Nickname) {
            this.Nickname = Nickname;
        }

        public String getUnionId() {
            return UnionId;
        }

        public void setUnionId(String UnionId) {
            this.UnionId = UnionId;
        }

        public String getAvatar() {
            return Avatar;
        }

        public void setAvatar(String Avatar) {
            this.Avatar = Avatar;
        }
    }
}
