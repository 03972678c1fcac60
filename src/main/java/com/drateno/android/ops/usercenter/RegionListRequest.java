/*
 * Asks for regions by group code. Data carries channel code, app key and region_group_code, but
 * only the group code follows the literal prefix in the signed text.
 */
package com.drateno.android.ops.usercenter;

import org.json.JSONException;
import org.json.JSONObject;

public class RegionListRequest extends UserCenterRequestBase{
    /**
     * When never set, this is left out of data but still signed as the text "null".
     */
    protected String regionGroupCode;

    public void setRegionGroupCode(String regionGroupCode){
        this.regionGroupCode = regionGroupCode;
    }

    public RegionListRequest() {
        super();
    }
    
    @Override
    protected void fillRequestData(JSONObject data) throws JSONException {
        data.put("channel_code", channelCode);
        data.put("game_appkey", gameAppkey);
        data.put("region_group_code", regionGroupCode);
    }

    @Override
    protected String getToSignString() {
        StringBuilder sb = new StringBuilder();
        sb.append("publisher.example");
        sb.append(regionGroupCode);
        return sb.toString();
    }
}
