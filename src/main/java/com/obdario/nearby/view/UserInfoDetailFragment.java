package com.obdario.nearby.view;

/**
 * Profile page style "1". It shows the same profile page as the default style
 * (UserInfoDetailFragment3), with touches forwarded from the activity.
 */
public class UserInfoDetailFragment extends UserInfoDetailFragment3 {
}
