package com.zalbezo.maoquan.activity.user;

/**
 * Its name is the broadcast action sent when the user's profile changes (CenterEditActivity → CommodityActivity).
 */
public class UserInfoActivity {
}
