// Stand-in for the JD login SDK: the app's client description handed to the login helper.
package jd.wjlogin_sdk.model;

public class ClientInfo {
    public short dwAppID;
    public String appName;

    public void setDwAppID(short id) {
        dwAppID = id;
    }

    public void setAppName(String name) {
        appName = name;
    }
}
