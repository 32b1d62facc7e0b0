/*
 * Stand-in for miui.telephony.SubscriptionInfo (MIUI platform SDK): one active SIM
 * subscription, read from the platform's android.telephony.SubscriptionInfo.
 */
package miui.telephony;

public class SubscriptionInfo {
    private final android.telephony.SubscriptionInfo mInfo;

    SubscriptionInfo(android.telephony.SubscriptionInfo info) {
        mInfo = info;
    }

    public int getSubscriptionId() {
        return mInfo.getSubscriptionId();
    }

    public int getSlotId() {
        return mInfo.getSimSlotIndex();
    }

    public CharSequence getDisplayName() {
        CharSequence name = mInfo.getDisplayName();
        return name != null ? name : "";
    }

    @Override
    public String toString() {
        return "SubscriptionInfo{id=" + getSubscriptionId() + ", slot=" + getSlotId()
                + ", name=" + getDisplayName() + "}";
    }
}
