/*
 * Gson target for the ad ID reply. Each field is filled from the JSON key named in its
 * @SerializedName, not from the Java field name, and is read back through plain getters and
 * setters with no other logic.
 */
package pellarex.com.mcqsnts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Ads_Result {

    /**
     * Gson sets only the keys present in the reply, so any ID the server omits stays null here and
     * in every getter that returns it.
     */
    @SerializedName("ban_id")
    @Expose
    private String banId;
    @SerializedName("int_id")
    @Expose
    private String intId;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * The Java name matches the JSON key, so getMopub_ban_id and getMopub_int_id return exactly
     * the values sent under mopub_ban_id and mopub_int_id.
     */
    @SerializedName("mopub_ban_id")
    @Expose
    private String mopub_ban_id;

    @SerializedName("mopub_int_id")
    @Expose
    private String mopub_int_id;

    /**
     * @return The message
     */
    public String getMessage() {
        return message;
    }

    /**
     * @param message The message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * @return The banId
     */
    public String getBanId() {
        return banId;
    }

    /**
     * @param banId The ban_id
     */
    public void setBanId(String banId) {
        this.banId = banId;
    }

    /**
     * @return The intId
     */
    public String getIntId() {
        return intId;
    }

    /**
     * @param intId The int_id
     */
    public void setIntId(String intId) {
        this.intId = intId;
    }

    public String getMopub_ban_id() {
        return mopub_ban_id;
    }

    public void setMopub_ban_id(String mopub_ban_id) {
        this.mopub_ban_id = mopub_ban_id;
    }

    public String getMopub_int_id() {
        return mopub_int_id;
    }

    public void setMopub_int_id(String mopub_int_id) {
        this.mopub_int_id = mopub_int_id;
    }
}
