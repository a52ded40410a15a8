/*
 * Plays one game sound, either on a shared pool channel or on its own MediaPlayer. The pool is
 * used when GLMediaPlayer reports that it needs one and the sound has a pool id; otherwise a
 * MediaPlayer is prepared asynchronously from a file path built from soundFiles. The listener
 * position is static and shared by every emitter, and updateDistance compares each emitter against
 * it. Completion, channel release, player errors and setup failures all end in
 * GLMediaPlayer.destroyEmitter. init must run before play, because play reads soundId and
 * filePath.
 */
package com.solsatra.android.LATAM.GloftSMHP;

import android.media.MediaPlayer;

class Emitter implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, EmitterListener {
  /**
   * Shared by all emitters and changed only through setListenerPosition. An emitter's distance is
   * not refreshed until its own updateDistance runs.
   */
  private static float listenerX;
  private static float listenerY;
  private static float listenerZ;
  private String filePath = "";
  
  private MediaPlayer mediaPlayer = null;
  
  private int soundId = -1;
  private int emitterId = -1;
  
  private boolean autoPlay = false;
  private boolean destroyOnComplete = false;
  /**
   * Set as soon as the pool path is taken, or in onPrepared once the MediaPlayer is ready. play
   * reads it to choose between preparing and starting.
   */
  private boolean prepared = false;
  private boolean looping = false;
  private boolean hasPosition = false;
  
  private float volume = 0.0F;
  private float posX = 0.0F;
  private float posY = 0.0F;
  private float posZ = 0.0F;
  
  private SoundChannel channel = null;
  /**
   * Distances are kept squared, so updateDistance compares them without a square root.
   */
  private float distanceSquared = 0.0F;
  private float maxDistanceSquared = 0.0F;
  private float minDistanceSquared = 0.0F;
  
  static
  {
    listenerX = 0.0F;
    listenerY = 0.0F;
    listenerZ = 0.0F;
  }
  
  public Emitter() {}
  
  public Emitter(int soundId, int emitterId, boolean autoPlay, boolean destroyOnComplete, float volume, boolean looping)
  {
    init(soundId, emitterId, autoPlay, destroyOnComplete, volume, looping);
  }
  
  public static float getListenerPosX()
  {
    return listenerX;
  }
  
  public static float getListenerPosY()
  {
    return listenerY;
  }
  
  public static float getListenerPosZ()
  {
    return listenerZ;
  }
  
  public static void setListenerPosition(float x, float y, float z)
  {
    listenerX = x;
    listenerY = y;
    listenerZ = z;
  }
  
  public void play()
  {
    try
    {
      if ((GLMediaPlayer.needsSoundPool) && (GLMediaPlayer.soundPoolIds[this.soundId] != -1))
      {
        this.prepared = true;
        
        // Always takes channel 0 of this sound. Registering as listener lets the channel call
        // onChannelReleased on this emitter.
        this.channel = GLMediaPlayer.channels[this.soundId][0];
        
        this.channel.setListener(this);
        
        GLMediaPlayer.playSound(this.soundId, 0, this.volume);
      }
      else if (!this.prepared)
      {
        // A player that exists but is not yet prepared is still preparing, so a repeated play does
        // nothing here. onPrepared then decides whether to start it.
        if (this.mediaPlayer == null)
        {
          this.mediaPlayer = new MediaPlayer();
          this.mediaPlayer.setOnCompletionListener(this);
          this.mediaPlayer.setOnPreparedListener(this);
          this.mediaPlayer.setOnErrorListener(this);
          
          // Volume and looping are applied before prepareAsync, so the player starts with the
          // values that were current when play created it.
          this.mediaPlayer.setVolume(this.volume, this.volume);
          this.mediaPlayer.setLooping(this.looping);
          this.mediaPlayer.setDataSource(this.filePath);
          
          this.mediaPlayer.prepareAsync();
        }
      }
      else {
        // Already prepared, so playback starts or restarts directly without preparing again.
        this.mediaPlayer.start();
      }
      if (GLMediaPlayer.soundReady) {}
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // A player that could not be set up is released with its emitter, as onError does.
      GLMediaPlayer.destroyEmitter(this.emitterId);
    }
  }
  
  /**
   * Only one backend is updated, and the MediaPlayer takes precedence. With neither present, the
   * value is only stored, and play uses it later.
   */
  public void setVolume(float volume)
  {
    this.volume = volume;
    if (this.mediaPlayer != null) {
      this.mediaPlayer.setVolume(this.volume, this.volume);
    } else if (this.channel != null) {
      this.channel.setVolume(this.volume);
    }
  }
  
  /**
   * For example, maxDistance 10 is stored as 100. The new range is not checked until
   * updateDistance runs.
   */
  public void setRange(float minDistance, float maxDistance)
  {
    this.minDistanceSquared = (minDistance * minDistance);
    this.maxDistanceSquared = (maxDistance * maxDistance);
  }
  
  public void setPosition(float x, float y, float z)
  {
    this.posX = x;
    this.posY = y;
    this.posZ = z;
    this.hasPosition = true;
    updateDistance();
  }
  
  public void init(int soundId, int emitterId, boolean autoPlay, boolean destroyOnComplete, float volume, boolean looping)
  {
    this.prepared = false;
    this.soundId = soundId;
    this.emitterId = emitterId;
    this.autoPlay = autoPlay;
    this.destroyOnComplete = destroyOnComplete;
    this.looping = looping;
    // All fields are assigned before the filePath lookup, because autoPlay calls play at once.
    this.volume = volume;
    // soundId indexes soundFiles, so an id out of range throws here before any field past
    // volume is used.
    this.filePath = ("/sdcard/solsatra/games/GloftSMHP/sound/" + GLMediaPlayer.soundFiles[soundId]);
    if (this.autoPlay) {
      play();
    }
  }
  
  @Override
  public void onChannelReleased(SoundChannel releasedChannel)
  {
    if (this.destroyOnComplete) {
      GLMediaPlayer.destroyEmitter(this.emitterId);
    }
  }
  
  /**
   * Only a MediaPlayer created by a later play picks this up; an existing player keeps its looping
   * setting.
   */
  public void setLooping(boolean looping)
  {
    this.looping = looping;
  }
  
  /**
   * A pool channel is only dropped here, not stopped.
   */
  public void release()
  {
    if (this.mediaPlayer != null)
    {
      this.mediaPlayer.release();
      this.mediaPlayer = null;
    }
    else if (this.channel != null)
    {
      this.channel = null;
    }
  }
  
  public void pause()
  {
    if (this.mediaPlayer != null) {
      this.mediaPlayer.pause();
    } else if (this.channel != null) {
      this.channel.stop();
    }
  }
  
  /**
   * Only a MediaPlayer resumes. A pool sound halted by pause stays stopped.
   */
  public void resume()
  {
    if (this.mediaPlayer != null) {
      this.mediaPlayer.start();
    }
  }
  
  public void stop()
  {
    if (this.mediaPlayer != null) {
      this.mediaPlayer.stop();
    } else if (this.channel != null) {
      this.channel.stop();
    }
  }
  
  public float getVolume()
  {
    return this.volume;
  }
  
  public void updateDistance()
  {
    // With the listener at (0,0,0) and the emitter at (3,4,0), this gives 25. With setRange(_, 4)
    // the max is 16, so 25 > 16 and 16 > 1, and the emitter is destroyed. A squared max of 1 or
    // less, including the unset 0, disables this cull.
    this.distanceSquared = ((listenerX - this.posX) * (listenerX - this.posX) + (listenerY - this.posY) * (listenerY - this.posY) + (listenerZ - this.posZ) * (listenerZ - this.posZ));
    if ((this.distanceSquared > this.maxDistanceSquared) && (this.maxDistanceSquared > 1.0F)) {
      GLMediaPlayer.destroyEmitter(this.emitterId);
    }
  }
  
  public boolean isPositional()
  {
    return this.hasPosition;
  }
  
  public float getDistanceSquared()
  {
    return this.distanceSquared;
  }
  
  public float getPosX()
  {
    return this.posX;
  }
  
  public float getPosY()
  {
    return this.posY;
  }
  
  public float getPosZ()
  {
    return this.posZ;
  }
  
  public int getSoundId()
  {
    return this.soundId;
  }
  
  public int getEmitterId()
  {
    return this.emitterId;
  }
  
  public boolean isBgm()
  {
    // Sound ids below bgmCount are music.
    return this.soundId < GLMediaPlayer.bgmCount;
  }
  
  @Override
  public void onCompletion(MediaPlayer player)
  {
    if (this.destroyOnComplete) {
      GLMediaPlayer.destroyEmitter(this.emitterId);
    }
  }
  
  /**
   * Returning true marks the error as handled, so MediaPlayer does not also call onCompletion.
   */
  @Override
  public boolean onError(MediaPlayer player, int what, int extra)
  {
    GLMediaPlayer.destroyEmitter(this.emitterId);
    return true;
  }
  
  @Override
  public void onPrepared(MediaPlayer player)
  {
    this.prepared = true;
    try
    {
      // With autoPlay, the player starts unless GLMediaPlayer reports the emitter paused.
      // Otherwise it starts only if GLMediaPlayer reports it playing, which covers a play
      // requested while preparation was still running.
      if ((this.autoPlay) && (GLMediaPlayer.isEmitterPaused(this.emitterId) == GLMediaPlayer.flagOff)) {
        this.mediaPlayer.start();
      } else if (GLMediaPlayer.isEmitterPlaying(this.emitterId) != GLMediaPlayer.flagOff) {
        this.mediaPlayer.start();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  public boolean isPrepared()
  {
    return this.prepared;
  }
  
  public boolean isAutoPlay()
  {
    return this.autoPlay;
  }
  
  public boolean isDestroyOnComplete()
  {
    return this.destroyOnComplete;
  }
  
  /**
   * True while either backend is held; release clears the one it finds.
   */
  public boolean hasPlayer()
  {
    return (this.mediaPlayer != null) || (this.channel != null);
  }
}
