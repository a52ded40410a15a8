package com.solsatra.android.LATAM.GloftSMHP;

/**
 * Told by a SoundChannel when its sound has played out and the channel is free again.
 */
interface EmitterListener {
  void onChannelReleased(SoundChannel channel);
}
