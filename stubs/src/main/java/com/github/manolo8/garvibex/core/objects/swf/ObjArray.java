// Stand-in for the host bot's ObjArray: an empty game-memory array.
package com.github.manolo8.garvibex.core.objects.swf;

public class ObjArray {
    public static ObjArray ofArrObj() {
        return new ObjArray();
    }
}
