/*
 * Event carrying a head image path string set at construction.
 */
package com.prinelio.chat.helper.event;

public class HeadModifyEvent {
    private String mHeadPath;

    public HeadModifyEvent(String path){
        mHeadPath = path;
    }

    public String getHeadPath(){
        return mHeadPath;
    }
}
