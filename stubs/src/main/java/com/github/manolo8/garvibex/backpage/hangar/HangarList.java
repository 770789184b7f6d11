// Stand-in for the host bot's HangarList: the Gson-read answer of the hangar list request.
package com.github.manolo8.garvibex.backpage.hangar;

public class HangarList {
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public Ret ret;

        public Ret getRet() {
            return ret;
        }
    }
}
