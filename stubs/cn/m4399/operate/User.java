package cn.m4399.operate;

/**
 * Stand-in of the 4399 SDK's signed-in player (see OperateCenter).
 */
public class User {

    private final String uid;
    private final String state;

    User(String uid, String state) {
        this.uid = uid;
        this.state = state;
    }

    public String getUid() {
        return uid;
    }

    public String getState() {
        return state;
    }

    @Override
    public String toString() {
        return "User{uid=" + uid + ", state=" + state + "}";
    }
}
