package com.solsatra.android.LATAM.GloftSMHP;

/**
 * One SoundPool stream of one sound. GLMediaPlayer keeps channels[sound][depth] of these; a
 * channel is busy from play until stop, or until update sees that the sound's duration passed.
 */
class SoundChannel {
  private final int soundId;
  private int streamId = 0;
  private boolean free = true;
  private long startTime = 0;
  private EmitterListener listener = null;
  
  public SoundChannel(int soundId)
  {
    this.soundId = soundId;
  }
  
  public void setListener(EmitterListener listener)
  {
    this.listener = listener;
  }
  
  public boolean isFree()
  {
    return this.free;
  }
  
  public void play(float volume)
  {
    this.streamId = GLMediaPlayer.soundPool.play(GLMediaPlayer.soundPoolIds[this.soundId], volume, volume, 1, 0, 1.0F);
    // The same clock as GLMediaPlayer.updateSoundPool, which passes the time to update().
    this.startTime = System.currentTimeMillis();
    this.free = false;
  }
  
  public void stop()
  {
    if (!this.free) {
      GLMediaPlayer.soundPool.stop(this.streamId);
    }
    this.free = true;
  }
  
  public void setVolume(float volume)
  {
    if (!this.free) {
      GLMediaPlayer.soundPool.setVolume(this.streamId, volume, volume);
    }
  }
  
  public void update(long time)
  {
    if ((!this.free) && (time - this.startTime >= GLMediaPlayer.soundDurations[this.soundId]))
    {
      this.free = true;
      if (this.listener != null) {
        this.listener.onChannelReleased(this);
      }
    }
  }
}
