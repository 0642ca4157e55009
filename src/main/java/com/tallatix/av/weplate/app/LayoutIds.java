package com.tallatix.av.weplate.app;

/**
 * Layout resource id constants.
 */
public final class LayoutIds {

  public static final int default_media_player_controller = 2131361792;
}
