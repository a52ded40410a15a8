package com.solsatra.android.LATAM.GloftSMHP;

/**
 * The game's sound table: paths under GLMediaPlayer.soundDir. soundFiles holds music first (ids
 * below the engine's BGM count), then effects, then voices; the engine stand-in's counts match it.
 * The other lists hold the very same constants, since GLMediaPlayer compares them with ==.
 */
interface SoundDefines {
  // music (BGM)
  String MUSIC_TITLE = "music/music_title.ogg";
  String MUSIC_LEVEL_01 = "music/music_level_01.ogg";
  String MUSIC_LEVEL_02 = "music/music_level_02.ogg";

  // effects (SFX)
  String SFX_CONFIRM = "sfx/INTERFACE/sfx_interface_confirm.ogg";
  String SFX_BACK = "sfx/INTERFACE/sfx_interface_back.ogg";
  String SFX_BROWSE = "sfx/INTERFACE/sfx_interface_browse.ogg";
  String SFX_CONTINUE = "sfx/INTERFACE/sfx_interface_continue.ogg";
  String SFX_POINT_SPEND = "sfx/INTERFACE/sfx_point_spend.ogg";
  String SFX_EXPLOSION = "sfx/CUTSCENES/sfx_battery_cell_explosion.ogg";
  String SFX_WEB_SHOT = "sfx/PLAYER/sfx_web_shot.ogg";
  String SFX_LEVEL_01_ALARM = "sfx/LEVEL_01/sfx_alarm.ogg";
  String SFX_LEVEL_02_SIREN = "sfx/LEVEL_02/sfx_siren.ogg";
  // ids 12 and 13: ambient loops that playMusic plays at 0.7 of the given volume
  String SFX_LEVEL_01_AMBIENT = "sfx/LEVEL_01/sfx_ambient_city_loop.ogg";
  String SFX_LEVEL_02_AMBIENT = "sfx/LEVEL_02/sfx_ambient_rain_loop.ogg";

  // voices (VFX)
  String VFX_LEVEL_01_TAUNT = "vfx/vfx_level_01_taunt.ogg";
  String VFX_LEVEL_02_TAUNT = "vfx/vfx_level_02_taunt.ogg";

  String[] soundFiles = {
    MUSIC_TITLE, MUSIC_LEVEL_01, MUSIC_LEVEL_02,
    SFX_CONFIRM, SFX_BACK, SFX_BROWSE, SFX_CONTINUE, SFX_POINT_SPEND, SFX_EXPLOSION, SFX_WEB_SHOT,
    SFX_LEVEL_01_ALARM, SFX_LEVEL_02_SIREN, SFX_LEVEL_01_AMBIENT, SFX_LEVEL_02_AMBIENT,
    VFX_LEVEL_01_TAUNT, VFX_LEVEL_02_TAUNT
  };

  /** Short effects preloaded into the sound pool (all but legacy devices). */
  String[] poolSounds = {
    SFX_CONFIRM, SFX_BACK, SFX_BROWSE, SFX_CONTINUE, SFX_POINT_SPEND, SFX_EXPLOSION, SFX_WEB_SHOT,
    SFX_LEVEL_01_ALARM, SFX_LEVEL_02_SIREN
  };

  /** Loaded on legacy devices for every level. */
  String[] commonSounds = {
    SFX_CONFIRM, SFX_BACK, SFX_BROWSE, SFX_CONTINUE, SFX_POINT_SPEND, SFX_EXPLOSION, SFX_WEB_SHOT
  };

  /** Played only on a free channel, never restarted while they play. */
  String[] exclusiveSounds = {
    SFX_EXPLOSION, SFX_WEB_SHOT
  };

  /** Loaded on legacy devices per level, after the common sounds. */
  String[][] levelSounds = {
    { SFX_LEVEL_01_ALARM, VFX_LEVEL_01_TAUNT },
    { SFX_LEVEL_02_SIREN, VFX_LEVEL_02_TAUNT }
  };
}
