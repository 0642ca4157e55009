package com.tallatix.av.weplate.app;

/**
 * Resource ids for the player buttons.
 */
public final class PlayerButtonIds {

  /**
   * Pause and play are separate ids, and each must match its own resource.
   */
  public static final int edit_page_player_pause = 2131427328;
  public static final int edit_page_player_play = 2131427329;
}
