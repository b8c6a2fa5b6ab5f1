/*
 * Asks the server for accounts matching a nickname and describes each entry it returns.
 * getAtNickName posts the "get_at_nickname" action with a single nickname column. It goes through
 * the inherited execute, which adds the common device columns, parses each element of the reply
 * into an AtInfo and hands the list to the listener.
 */
package com.lanlevan.vr.application.net;

import java.io.Serializable;

public class NetAt extends NetBase {
    private static final String ACTION_NAME_GET_AT_NICKNAME = "get_at_nickname";
    private static final String COLUMN_NICKNAME = "nickname";

    public static void getAtNickName(String nickName, JsonToDataListener<AtInfo> listener) {
        NetParam param = new NetParam()
                .action(ACTION_NAME_GET_AT_NICKNAME)
                .column(COLUMN_NICKNAME, nickName);
        execute(Method.POST, param, listener);

    }

    /**
     * Gson fills these fields by name from each element of the response's data node, so the field
     * names must match the JSON keys exactly.
     */
    public class AtInfo implements Serializable {
        String nickname;
        String headphoto;
        String domainname;
        String personalinfo;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname =nickname;
        }

        public String getHeadphoto() {
            return headphoto;
        }

        public void setHeadphoto(String headphoto) {
            this.headphoto = headphoto;
        }

        public String getDomainname() {
            return domainname;
        }

        public void setDomainname(String domainname) {
            this.domainname = domainname;
        }

        public String getPersonalinfo() {
            return personalinfo;
        }

        public void setPersonalinfo(String personalinfo) {
            this.personalinfo = personalinfo;
        }
    }

}
