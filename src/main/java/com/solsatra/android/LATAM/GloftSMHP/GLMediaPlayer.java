/*
 * Static sound and launcher helper: it keeps Hashtable registries of Emitter objects keyed by
 * emitter id, plus a SoundPool with a grid of SoundChannel slots for short sounds, and also starts
 * activities for video, a browser or another screen. init must run first. It stores the context,
 * calls native code for the sound counts, builds the registries through initPools and, on matching
 * devices, builds the SoundPool. An emitter enters activeEmitters on creation and moves between
 * playingEmitters and pausedEmitters through pause and resume. Stop takes it out of both but
 * leaves it in activeEmitters, and destroy takes it out of all three. Almost every method returns
 * quietly when poolsReady is false and prints any exception instead of throwing it.
 */
package com.solsatra.android.LATAM.GloftSMHP;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Array;
import java.util.Hashtable;
import java.util.Locale;

/**
 * Every member is static, so all callers share one set of registries and one SoundPool. The
 * soundFiles, poolSounds, commonSounds, levelSounds and exclusiveSounds arrays used below come
 * from the implemented SoundDefines interface.
 */
class GLMediaPlayer implements SoundDefines {

	// ===================================================================
	// constants
	// ===================================================================

    // limit
    static final int channelLimit = 5;

	// enum - groups
    public static final int groupNone   = 0;
    /**
     * Group ids accepted by the pause, resume, stop and volume group methods. Any other value
     * makes those methods do nothing, and getGroupVolume returns 0 for it.
     */
    public static final int groupBgm    = 1;
    public static final int groupSfx    = 2;
	
	// constants
	public static final float defaultBgmVolume = 1.0f;
	public static final float defaultSfxVolume = 1.0f;
	public static final float defaultVfxVolume = 1.0f;
	
	// constants - emitter states
	public static final int stateStopped = 0;
	public static final int statePlaying = 1;
	public static final int statePaused  = 2;
	
	// constants - default
	public static final int invalidId = -1;
	
	// constants - flags
	public static final int flagOff             = 0;
	/**
	 * Integer flags stand in for booleans across the API. Methods here treat any value other than
	 * flagOff as on, so flagOn and flagOne behave the same when passed in.
	 */
	public static final int flagOn              = 1;
	public static final int flagOne             = 1;
	public static final int flagThree           = 3;
	
	// constants - sound types
	public static final int typeNone    = 0;
	public static final int typeSfx     = 1;
	public static final int typeVfx     = 2;
	public static final int typeBgm     = 3;
    public static final int typeUi      = 4;
    public static final int typeVoice   = 5;
	public static final int typeMovie   = 6;
    public static final int typeCutscene= 7;    
    public static final int typeLoop    = 8;
    public static final int typeAmbient = 9;
		
	// constants - directory
	public static final String gameDataDir      = "/sdcard/solsatra/games/GloftSMHP";
	/**
	 * Every sound path is built as soundDir + soundFiles[k], so entries in soundFiles are relative
	 * to this directory.
	 */
	public static final String soundDir         = "/sdcard/solsatra/games/GloftSMHP/sound/";
	
	// audio
	public static float bgmVolume           = defaultBgmVolume;
    /**
     * The three-argument createEmitter picks between bgmVolume and sfxVolume by sound index, and
     * setGroupVolume overwrites them.
     */
    public static float sfxVolume			= defaultSfxVolume;

	// emitters
	public static int nextEmitterId 		= 0;
	
	// other
	public static AudioManager audioManager 	= null;
	public static boolean paused                = false;
	
	// booleans
	public static boolean scaleMusicVolume  	= true;
	/**
	 * Set by initSoundConfig for the matched manufacturers. init builds the SoundPool only when
	 * this is true; elsewhere soundPoolReady stays false and playSound returns at once.
	 */
	static boolean needsSoundPool               = false;
	/**
	 * When true, initSoundPoolArray enlarges the pool and preloads nothing, and reload loads
	 * common and per-level sounds instead.
	 */
	static boolean legacySoundDevice            = false;
	/**
	 * Chooses which rule playSound uses to decide whether a sound may cut off its own busy
	 * channel.
	 */
	static boolean limitedSoundDevice           = false;
    /**
     * Starts at 50 and is doubled with a shift in initSoundConfig for some models, giving 100.
     */
    static int maxSimultaneous = 50;
	/**
	 * When true, playSound refuses any new sound once getNumberSimultaneousPlayers reaches
	 * channelLimit (5).
	 */
	static boolean limitSimultaneous			= false;
	static boolean soundReady                   = false;

	/**
	 * Fixed at class load from the length of soundFiles. It sizes the channel grid that init
	 * requests and bounds every search by file name.
	 */
	public static final int soundNameCount 	= soundFiles.length;

	// pools

	public static int poolSize                  = poolSounds.length;
	/**
	 * poolSize starts as the number of poolSounds and becomes poolSizeExtended (commonSounds plus
	 * 50) on legacy devices. It is passed to SoundPool as the stream limit and, on other devices,
	 * bounds the preload loop over poolSounds.
	 */
	public static final int poolSizeExtended	= commonSounds.length + 50;
	public static SoundPool soundPool           = null;
	static boolean soundPoolReady               = false;
	/**
	 * Read from native code in init. It bounds the soundId checks for emitters and sizes
	 * musicPlayCounts.
	 */
	public static int totalSounds               = 0;
	/**
	 * Holds one SoundPool sample id per sound index, or -1 when nothing is loaded. loadSound skips
	 * entries that are already 0 or more, and unloadSound resets them to -1.
	 */
	public static int[] soundPoolIds            = null;

	// must be initialized within application
	private static Context appContext;

	// sound groups
	public static int bgmCount					= 0;
	public static int sfxCount					= 0;
	public static int vfxCount                  = 0;

	// sound pool
	public static int channelCount              = 0;
	/**
	 * channelCount is the number of sound indices and channelDepth is the number of SoundChannel
	 * slots per sound. init passes soundNameCount and 1, so each sound has exactly one channel at
	 * [soundId][0], which playSound relies on.
	 */
	public static int channelDepth              = 0;
	/**
	 * Stays -1 until a MediaPlayer probe for that file succeeds. reload probes only the entries
	 * still at -1, so durations survive a pool rebuild.
	 */
	public static int[] soundDurations          = null;
	static int[] soundLoaded                    = null;
	public static SoundChannel[][] channels     = null;

	/**
	 * Holds every live emitter, keyed by its Integer id. playingEmitters and pausedEmitters hold
	 * subsets of it, and an emitter in neither counts as stopped (see isEmitterStopped).
	 */
	public static Hashtable activeEmitters        = null;
	public static Hashtable playingEmitters       = null;
	public static Hashtable pausedEmitters        = null;
	/**
	 * Counts, for each sound index, the emitters created and not yet destroyed. isMusicPlaying
	 * returns this count, so an emitter that is stopped but not destroyed still counts.
	 */
	public static int[] musicPlayCounts         = null;
	public static MediaPlayer[] mediaPlayers    = null;
	public static int[] playerSounds            = null;
    public static int[] loopCounts				= null;
	static int loadCount                        = 0;
    /**
     * Set by initPools and cleared by destroyPools. Almost every emitter method checks it first,
     * because the hashtables are null before initPools and after destroyPools.
     */
    public static boolean poolsReady            = false;

	public static String deviceManufacturer     = "";
	public static String deviceModel            = "";

	/**
	 * Comma-separated text of the exclusiveSounds entries, appended on each initSoundPool call and
	 * never cleared. playSound tests membership with indexOf, which is a substring match.
	 */
	static String soundNameList                 = "";

	/**
	 * Kept in step with the ringer mode by isSilentMode.
	 */
	public static boolean silentMode            = false;

	public static String pendingUrl             = null;

	// ===================================================================
	// static
	// ===================================================================

    public static void OpenGLive(final int lang)
    {
    	// The language index is remapped before it is passed on: 7 becomes 6, 6 becomes 8 and
    	// other values pass through unchanged. For example, detectPhoneLang returning 6 sends 8.
    	int modifiedLang = lang;
    	if(lang == 7) {
    		modifiedLang = 6;
    	} else if(lang == 6) {
    		modifiedLang = 8;
    	}
            // A failure to start the activity is printed and swallowed. Because launched is
            // assigned after startActivity, it then keeps its old value.
            try
        {
            Intent intent = new Intent(GameRenderer.context, GLiveMain.class);
            intent.putExtra("language", modifiedLang);
            intent.putExtra("gginame", "YOUR_GGI_ID");
            GameRenderer.context.startActivity(intent);
            GLiveMain.launched = true;
        }
            catch(Exception e)
        {
            e.printStackTrace();
        }
    }

	/**
	 * Sends the current activity's task to the background without finishing it.
	 */
	public static void Paused()
    {
        Spiderman.currentActivity.moveTaskToBack(true);
    }

    /**
     * Starts the home-screen intent, which puts the launcher in front of the app.
     */
    public static void PausedVideo()
    {
    	Intent intent = new Intent( Intent.ACTION_MAIN ).addCategory( Intent.CATEGORY_HOME );
    	GameRenderer.context.startActivity(intent);
    }
    
    /**
     * Sound ids 0 to bgmCount-1 get bgmVolume and the rest get sfxVolume. Emitters created here
     * are never destroyed automatically on stop.
     */
    public static int createEmitter(final int soundId, final int loop, final int play) 
    {
    	return createEmitter(soundId, loop, play,
    						(soundId < bgmCount ? bgmVolume : sfxVolume),
    						flagOff);
    }
    
    /**
     * Returns invalidId (-1) when the pools are not ready or soundId is outside 0 to
     * totalSounds-1. Otherwise it returns the new id; ids come from a counter that only goes up,
     * one per accepted call.
     */
    public static int createEmitter(final int soundId, final int loop, 
    								final int play,	final float volume, 
    								final int destroyWhenDone)
    {
        int emitterId = invalidId;
        if (poolsReady && soundId >= 0 && soundId < totalSounds)
        {
        	try
	    	{
	        	// The increment is applied after the read, so the first emitter gets 0 and the
	        	// next gets 1.
	        	emitterId = nextEmitterId++;
	            final Emitter emitter = new Emitter();
	            if (emitter != null)
	            {
	            	// Registration and the play count happen before init. A throw from init is
	            	// caught below, and the id is still returned.
	            	activeEmitters.put(emitterId, emitter);
	            	musicPlayCounts[soundId]++;
	            	// Emitters that start at once are registered as playing here.
	            	if (play != flagOff)
	            	{
	            		playingEmitters.put(emitterId, emitter);
	            	}
	            	// Each int flag becomes a boolean by comparing it with flagOff.
	            	emitter.init(soundId, emitterId, (play != flagOff), 
	            				 (destroyWhenDone != flagOff), volume, 
	            				 (loop != flagOff));
	            }
	    	}
	    	catch (Exception e)
	    	{
	    		e.printStackTrace();
	    	}
        }
        return emitterId;
    }
    
    /**
     * Only emitters in playingEmitters are destroyed; paused and stopped ones stay registered.
     * destroyPools therefore follows this with a pass over activeEmitters.
     */
    public static void destroyAll()
    {
    	if (poolsReady)
    	{
	    	try
	    	{
		        // The values are copied to an array first because destroyEmitter removes entries
		        // from playingEmitters while the loop runs.
		        final Object[] values = playingEmitters.values().toArray();
		        for (int i = 0; i < values.length; i++)
		        {
		            final Emitter emitter = (Emitter)values[i];
		            // A failure on one emitter is ignored so that the rest are still destroyed.
		            try
		            {
		            	destroyEmitter(emitter.getEmitterId());
		            }
		            catch (Exception e)
		            {
		            }
		        }
	    	}
	    	catch (Exception e)
	    	{
	    		e.printStackTrace();
	    	}
    	}
    }
    
    /**
     * Removes the id from each registry that holds it, lowers its sound's play count, then
     * releases the emitter. An unknown id does nothing.
     */
    public static void destroyEmitter(int emitterId)
    {
        if (poolsReady)
        {
        	try
        	{
            	if (isEmitterPlaying(emitterId) != flagOff)
            	{
                	playingEmitters.remove(emitterId);
            	}
            	if (isEmitterPaused(emitterId) != flagOff)
            	{
                	pausedEmitters.remove(emitterId);
            	}
            	if (isEmitterExist(emitterId) != flagOff)
            	{
                	final Emitter emitter = (Emitter)activeEmitters.get(emitterId);
                	activeEmitters.remove(emitterId);
                	// The count is never lowered below zero, even if it is already 0.
                	if (musicPlayCounts[emitter.getSoundId()] > 0)
                	{
                		musicPlayCounts[emitter.getSoundId()]--;
                	}
                	emitter.release();
            	}
        	}
        	catch (Exception e)
        	{
        		e.printStackTrace();
        	}
        }
    }
    
    /**
     * Destroys only the playing emitters of soundId; paused or stopped emitters of that sound
     * remain registered.
     */
    public static void destroyMusic(int soundId)
    {
        if (poolsReady)
        {
        	try
        	{
		        final Object[] values = playingEmitters.values().toArray();
		        for (int i = 0; i < values.length; i++)
		        {
		            final Emitter emitter = (Emitter)values[i];
		            try
		            {
		            	if (emitter.getSoundId() == soundId)
		            	{
		            		destroyEmitter(emitter.getEmitterId());
		            	}
		            }
		            catch (Exception e)
		            {
		            }
		        }
        	}
        	catch (Exception e)
        	{
        		e.printStackTrace();
        	}
        }
    }
    
    public static void destroyPools()
    {
        if (poolsReady)
        {
            // Playing emitters go through destroyAll, then the paused and stopped ones, so each
            // is released before the maps are cleared.
            destroyAll();
            // This copy is taken after destroyAll, so it holds only the emitters that were not
            // playing.
            final Object[] values = activeEmitters.values().toArray();
            for (int i = 0; i < values.length; i++)
            {
                destroyEmitter(((Emitter)values[i]).getEmitterId());
            }

			activeEmitters.clear();
	        // With the maps set to null, any later call guarded by poolsReady is skipped, and
	        // initPools must run again before emitters work.
	        activeEmitters = null;

	        playingEmitters.clear();
	        playingEmitters = null;

	        pausedEmitters.clear();
	        pausedEmitters = null;
	        
	        if (needsSoundPool)
	        {
	        	destroySoundPool();
	        }
	        
        }
        // Cleared even when the pools were never ready, so the flag always ends false.
        poolsReady = false;
    }
    
    public static void destroySoundPool () 
    {
        if (soundPoolReady)
        {
        	// Channels are stopped while soundPoolIds still marks the loaded sounds, because
        	// stopAllSounds skips indices that are -1.
        	stopAllSounds();
            if (soundPool != null)
            {
            	GLMediaPlayer.releaseSoundPool();
            	soundPool.release();
            	soundPool = null;
            }
        	// Once this is false, playSound, loadSound and stopSound return without touching the
        	// released pool.
        	soundPoolReady = false;
        }
    }
    
	/**
	 * Compares the default locale's ISO 639-2 three-letter code. eng gives 0, fra 1, deu 2, ita 3,
	 * spa 4, jpn 5, and bra or por 6; any other code falls back to 0.
	 */
	public static int detectPhoneLang()
	{
		String lang = Locale.getDefault().getISO3Language();
		if(lang.equals("eng"))
			return 0;
		else if(lang.equals("fra"))
			return 1;
		else if(lang.equals("deu"))
			return 2;
		else if(lang.equals("ita"))
			return 3;
		else if(lang.equals("spa"))
			return 4;
		else if(lang.equals("jpn"))
			return 5;
		else if(lang.equals("bra") || lang.equals("por"))
			return 6;
		else
			return 0;
	}
	
	/**
	 * Exact, case-sensitive comparison of Build.MANUFACTURER with two strings; it returns 2, 1 or
	 * 0.
	 */
	public static int detectPhoneManufacturer()
	{
		if("HTC".equals(Build.MANUFACTURER))
			return 2;
		else if("Motorola".equals(Build.MANUFACTURER))
			return 1;
		else
			return 0;
	}
	
    /**
     * Among the positional emitters of soundId in activeEmitters, it picks the one with the
     * largest getDistanceSquared; on a tie the first one seen is kept. It writes the result to the
     * shared farthestDistance field, which getFarthestDistance returns.
     */
    public static int findFarthestEmitter(int soundId)
    {
    	int farthestEmitterId = -1;
        if (poolsReady)
        {
	        // Starting at -0.1 lets an emitter at distance 0 still be chosen. The field also keeps
	        // -0.1 when nothing matches.
	        farthestDistance = -0.1f;
	        final Object[] values = activeEmitters.values().toArray();
		    
		    try
		    {
		        for (int i = 0; i < values.length; i++)
		        {
		            final Emitter emitter = (Emitter) values[i];
		            if (emitter.getSoundId() == soundId && emitter.isPositional())
		            {
		            	float distance = emitter.getDistanceSquared();
		            	if (distance > farthestDistance)
		            	{
		            		farthestDistance = distance;
		            		farthestEmitterId = emitter.getEmitterId();
		            	}
		            }	
		        }
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
        }
        // Returns -1 when no positional emitter uses soundId or the pools are not ready. Otherwise
        // the value is the emitter id of the farthest one.
        return farthestEmitterId;
    }
    
	/**
	 * Returns 0 when the pools are not ready or the id is unknown, so a real coordinate of 0
	 * cannot be told apart from a miss; the Y and Z getters work the same way.
	 */
	public static float getEmitterPosX(final int emitterId) 
    {
		float x = 0.0f;
        if (poolsReady && isEmitterExist(emitterId) != flagOff)
        {
        	x = ((Emitter)activeEmitters.get(emitterId)).getPosX();
        }
        return x;
    }
    
    public static float getEmitterPosY(final int emitterId) 
    {
		float y = 0.0f;
        if (poolsReady && isEmitterExist(emitterId) != flagOff)
        {
        	y = ((Emitter)activeEmitters.get(emitterId)).getPosY();
        }
        return y;
    }
    
    public static float getEmitterPosZ(final int emitterId) 
    {
		float z = 0.0f;
        if (poolsReady && isEmitterExist(emitterId) != flagOff)
        {
        	z = ((Emitter)activeEmitters.get(emitterId)).getPosZ();
        }
        return z;
    }
    
    /**
     * Returns 0 for an unknown id or when the pools are not ready. Any exception from the lookup
     * is printed and 0 is returned.
     */
    public static float getEmitterVolume(final int emitterId)
    {
    	float soundVolume = 0.0f;
        if (poolsReady)
        {
        	try
        	{
	            if (isEmitterExist(emitterId) != flagOff)
	            {
	            	soundVolume = ((Emitter)activeEmitters.get(emitterId)).getVolume();
	            }
        	}
        	catch (Exception e)
        	{
        		e.printStackTrace();
        	}
        }
        return soundVolume;
    }
    
    /**
     * Written only by findFarthestEmitter, and only while the pools are ready. It holds the
     * squared distance of that method's last result.
     */
    private static float farthestDistance = -0.1f;
    public static float getFarthestDistance()
    {
    	return farthestDistance;
    }

    /**
     * Returns the stored group value, not any one emitter's volume.
     */
    public static float getGroupVolume(final int groupId)
    {
    	if (groupId == groupBgm)
    	{
    		return bgmVolume;
    	}
    	else if (groupId == groupSfx)
    	{
			return sfxVolume;    		
    	}
    	else
    	{
    		return 0.0f;
    	}
    }
    
    /**
     * The listener position lives in Emitter's static state, which setListenerPos updates.
     */
    public static float getListenerPosX()
    {
    	return Emitter.getListenerPosX();
    }
    
    public static float getListenerPosY()
    {
    	return Emitter.getListenerPosY();
    }
    
    public static float getListenerPosZ()
    {
    	return Emitter.getListenerPosZ();
    }
    
    /**
     * Counts the busy SoundChannel slots, but only for sounds whose SoundPool sample is loaded;
     * emitters are not counted. With channelDepth 1, this equals the number of loaded sounds whose
     * single channel is in use.
     */
    public static int getNumberSimultaneousPlayers()
    {
    	int count = 0;
        for (int i = 0; i < channelCount; i++)
        {
            if (soundPoolIds != null && soundPoolIds[i] > -1)
            {
		        if (channels != null && channels[i] != null)
		        {
			        for (int j = channelDepth - 1; j >= 0; j--)
			        {
			        	if (!channels[i][j].isFree())
			            {
			            	count++;
			            }
			        }
		        }
    		}
        }
        return count;
    }
    
	/**
	 * The order matters here. nativeInit runs before the native counts are read, and totalSounds
	 * must be set before initPools sizes musicPlayCounts. initSoundConfig must also set
	 * needsSoundPool before the check at the end.
	 */
	static void init(Context context)
	{
		appContext = context;

		nativeInit();

		initSoundConfig();

		totalSounds = nativeGetTotalSounds();
		bgmCount    = nativeGetBGMCount();
		sfxCount    = nativeGetSFXCount();
		vfxCount    = nativeGetVFXCount();
		
        if (audioManager == null)
        {
        	// The AudioManager is kept across calls, and isSilentMode reads the ringer mode from
        	// it.
        	audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        }
		
        initPools();
        
        if (needsSoundPool == true && soundPoolReady == false)
        {
        	// Passes soundNameCount sounds with depth 1, giving one SoundChannel per sound file.
        	initSoundPool(GLMediaPlayer.soundNameCount, 1);
        }
	}
	
	/**
	 * Does nothing once the pools are ready. musicPlayCounts is sized from totalSounds as it
	 * stands at the time of the call.
	 */
	public static void initPools()
	{
        if (!poolsReady)
        {
	        activeEmitters 		= new Hashtable();
	    	playingEmitters 	= new Hashtable();
	    	pausedEmitters 		= new Hashtable();
	    	musicPlayCounts 	= new int[totalSounds];
	    	
	        poolsReady = true;
        }
	}

	/**
	 * Manufacturer and model are lowercased and matched by substring. Only three manufacturer
	 * families turn on needsSoundPool, and specific models within them add the legacy or limited
	 * flags. Flags are only set here, never cleared.
	 */
	static void initSoundConfig() 
	{
		deviceManufacturer = android.os.Build.MANUFACTURER.toLowerCase();
		deviceModel = android.os.Build.MODEL.toLowerCase();

		// samsung
		if (deviceManufacturer.indexOf("samsung") != -1)
		{
			needsSoundPool = true;
			if (deviceModel.indexOf("gt-i9000")  != -1 ||
				deviceModel.indexOf("shw-m110s") != -1)
			{
				legacySoundDevice = true;
			}
			else if (deviceModel.indexOf("sph-d700") != -1 ||
					 deviceModel.indexOf("sgh-t959") != -1)
			{
				limitedSoundDevice = true;
				limitSimultaneous = true;
				// 50 << 1 gives 100 on the first call.
				maxSimultaneous = maxSimultaneous << 1;
			}
			else if (deviceModel.indexOf("sch-i500") != -1 ||
					 deviceModel.indexOf("sch-i400") != -1)
			{
				limitedSoundDevice = true;
			}
		}
		// motorola
		else if (deviceManufacturer.indexOf("motorola") != -1)
		{
			needsSoundPool = true;
			if (deviceModel.indexOf("mb525") != -1)
			{
				limitedSoundDevice = true;
				limitSimultaneous = true;
				maxSimultaneous = maxSimultaneous << 1;
			}
		}
		// htc
		else if (deviceManufacturer.indexOf("htc") != -1)
		{
			needsSoundPool = true;
		}
	}
	
	/**
	 * Allocates the per-sound arrays with soundCount entries and fills the grid with SoundChannel
	 * objects that each hold their sound index. It then sets durations and load state to -1 and
	 * sets soundPoolReady before initSoundPoolArray builds the pool.
	 */
	static void initSoundPool (int soundCount, int channelsPerSound)
	{
		channelCount  = soundCount;
		channelDepth  = channelsPerSound;
		soundDurations  = new int[channelCount];
		soundLoaded = new int[channelCount];
		soundPoolIds	= new int[channelCount];
		
		int[] dim = {channelCount, channelDepth};
		// Array.newInstance with two dimensions creates a rectangular [channelCount][channelDepth]
		// array whose entries are null until the loop below fills them.
		channels = (SoundChannel[][])Array.newInstance(SoundChannel.class, dim);
		for (int i = 0; i < channelCount; i++)
		{
			soundLoaded[i] = -1;
			for (int j = 0; j < channelDepth; j++)
			{
				channels[i][j] = new SoundChannel(i);
			}
			soundDurations[i] = -1;
		}
		mediaPlayers = new MediaPlayer[channelCount];
		playerSounds = new int[channelCount];
		// Set before initSoundPoolArray so that its loadSound calls are not skipped.
		soundPoolReady = true;

		initSoundPoolArray();


        // list of the sounds that only play on a free channel
        for (int i = 0; i < exclusiveSounds.length; i++)
        {
        	soundNameList = soundNameList + exclusiveSounds[i] + ", ";
        }
	}

	/**
	 * Creates a SoundPool on STREAM_MUSIC with poolSize streams and resets every sample id to -1.
	 * On non-legacy devices it then preloads each poolSounds entry, first probing its duration
	 * with a throwaway MediaPlayer. Legacy devices load nothing here.
	 */
	static void initSoundPoolArray()
	{
		if (legacySoundDevice)
		{
			poolSize = poolSizeExtended;
		}

		// poolSize is the maximum number of
		// simultaneous streams.
		soundPool = new SoundPool(poolSize, AudioManager.STREAM_MUSIC, 0);
		for (int i = 0; i < channelCount; i++)
		{
			// The reset means a call from reload, after destroySoundPool, starts with no sample
			// marked as loaded.
			soundPoolIds[i] = -1;
		}

		if (!legacySoundDevice)
		{
			// For each pool sound, the loop finds its index in soundFiles with == and stops at the
			// first match. A pool entry with no match is skipped.
			for (int j = 0; j < poolSize; j++)
			{
				for (int k = 0; k < GLMediaPlayer.soundNameCount; k++)
				{
					if (soundFiles[k] == poolSounds[j])
					{
						MediaPlayer mPlayer = null;
						try
						{
							// If the duration probe fails, the player is released and the duration
							// stays -1, but the sound is still loaded below.
							mPlayer = new MediaPlayer();
							mPlayer.setDataSource(soundDir + soundFiles[k]);
							mPlayer.prepare();
							soundDurations[k] = mPlayer.getDuration();
							mPlayer.release();
						}
						catch (Exception e)
						{
							e.printStackTrace();
							if (mPlayer != null) mPlayer.release();
						}

						loadSound(k);
						break;
					}
				}
			}
		}
	}

	/**
	 * Returns flagOn or flagOff. When the pools are not ready, the && stops evaluation before the
	 * null map is touched, and the answer is flagOff; the paused and playing checks work the same
	 * way.
	 */
	public static int isEmitterExist(final int emitterId)
    {
		return (poolsReady && activeEmitters.containsKey(emitterId)) ? flagOn : flagOff;
    }
    
    public static int isEmitterPaused(final int emitterId)
    {
    	return (poolsReady && pausedEmitters.containsKey(emitterId)) ? flagOn : flagOff;
    }
    
    public static int isEmitterPlaying(final int emitterId)
    {
    	return (poolsReady && playingEmitters.containsKey(emitterId)) ? flagOn : flagOff;
    }
    
    /**
     * An emitter counts as stopped when it is registered but in neither the playing nor the paused
     * map.
     */
    public static int isEmitterStopped(final int emitterId)
    {
    	return (poolsReady && isEmitterExist(emitterId) != flagOff 
    			&& isEmitterPlaying(emitterId) == flagOff 
    			&& isEmitterPaused(emitterId) == flagOff) ? flagOn : flagOff;
    }
    
    /**
     * Returns a count, not a flag: two live emitters of the same sound give 2, and an out-of-range
     * id gives 0.
     */
    public static int isMusicPlaying(int soundId)
    {
    	return ((poolsReady && soundId >= 0 && soundId < totalSounds) ? musicPlayCounts[soundId] : 0);
    }
    
    /**
     * Vibrate and silent ringer modes both count as silent. When the pools are not ready, it
     * returns false and leaves silentMode as it was.
     */
    public static boolean isSilentMode()
    {
    	boolean isSilent = false;
        if (poolsReady)
        {
	    	if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE
	    			|| audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT)
	    	{
	    		isSilent = true;
	    	}
	
	    	if(isSilent != silentMode)
	    	{
	    		silentMode = isSilent;
	    	}
        }
    	return isSilent;
    }
    
    /**
     * Delegates to MyVideoView's static completion state.
     */
    public static int isVideoCompleted()
    {
    	return MyVideoView.isVideoCompleted();
    }
    
    /**
     * Passes the name in the "video_name" extra. Any exception from building or starting the
     * intent is printed and logged, not thrown.
     */
    public static void loadMovie(String video)
    {
    	if( Spiderman.currentActivity != null)
    	{
    	}
    	
    	try
    	{
            Intent i= new Intent(Spiderman.currentActivity, MyVideoView.class);
            i.putExtra("video_name", video);
            Spiderman.currentActivity.startActivity(i);
    	}
        catch(Exception e)
	    {
            e.printStackTrace();
            Log.i("GLMediaPlayer", "****************Player ERROR");
	    }
    }
	
	/**
	 * Loads only when the pool exists and the slot is -1, so repeated calls for the same id do
	 * nothing. SoundPool.load returns the sample id at once, while decoding finishes later. An
	 * out-of-range soundId throws inside the try and is only printed.
	 */
	public static void loadSound(int soundId)
    {
    	try
    	{
			if (soundPoolReady && soundPoolIds[soundId] < 0)
			{
				soundPoolIds[soundId] = soundPool.load(soundDir + soundFiles[soundId], 1);
				soundLoaded[soundId] = 1;
			}
    	}
    	catch (Exception e)
    	{
    		e.printStackTrace();
    	}
    }
    
    /**
     * These are implemented in native code; init calls nativeInit before reading the counts.
     */
    private static native void nativeInit();
    
    private static native int nativeGetBGMCount();
    private static native int nativeGetSFXCount();
    private static native int nativeGetVFXCount();
	private static native int nativeGetTotalSounds();

	/**
	 * A null or empty url is ignored, and any other value is handed to the system as an
	 * ACTION_VIEW intent.
	 */
	public static void openBrowser(String url)
	{
	    if (url != null && url.length() > 0)
	    {
	    	try
	    	{
		    	Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		    	GameRenderer.context.startActivity(i);
	    	}
	    	catch (Exception e)
	    	{
	    		e.printStackTrace();
	    	}
	    }
	}
	
    /**
     * Pauses each playing emitter, then stops every SoundPool channel. The short sounds are
     * stopped rather than paused, so resumeAll brings back only the emitters.
     */
    public static void pauseAll()
    {
        if (poolsReady)
        {
        	try
        	{
		        final Object[] values = playingEmitters.values().toArray();
		        for (int i = 0; i < values.length; i++)
		        {
		            final Emitter emitter = (Emitter)values[i];
		            emitter.getEmitterId();
		            try
		            {
		            	pauseEmitter(emitter.getEmitterId());
		            }
		            catch (Exception e)
		            {
		            }
		        }
	    		stopAllSounds();
        	}
        	catch (Exception e)
        	{
        		e.printStackTrace();
        	}
        }
    }
    
    /**
     * Moves the emitter from playing to paused before pausing it. An id that is not playing does
     * nothing, so pausing twice is harmless.
     */
    public static void pauseEmitter(final int emitterId)
    {
        if (poolsReady)
        {
        	try
        	{
		        if (isEmitterPlaying(emitterId) != flagOff)
		        {
		            final Emitter emitter = (Emitter)playingEmitters.get(emitterId);
		            playingEmitters.remove(emitter.getEmitterId());
		            pausedEmitters.put(emitter.getEmitterId(), emitter);
		            emitter.pause();
		        }
        	}
        	catch (Exception e)
        	{
        		e.printStackTrace();
        	}
        }
    }
    
    /**
     * Groups are told apart by isBgm(): emitters of music sounds count as BGM and the rest as SFX. Any
     * other group id does nothing.
     */
    public static void pauseGroup(final int groupId)
    {
        if (poolsReady)
        {
        	try
        	{
		        final Object[] values = playingEmitters.values().toArray();
		        if (groupId == groupBgm)
		        {
			        for (int i = 0; i < values.length; i++)
			        {
			            final Emitter emitter = (Emitter)values[i];
			        	try
			            {
				            if (emitter.isBgm())
				            {
				            	pauseEmitter(emitter.getEmitterId());
				            }
			            }
			            catch (Exception e)
			            {
			            }
			        }
		        }
		        else if (groupId == groupSfx)
		        {
			        for (int i = 0; i < values.length; i++)
			        {
			            final Emitter emitter = (Emitter)values[i];
			        	try 
			            {
				        	if (!emitter.isBgm())
				        	{
				        		pauseEmitter(emitter.getEmitterId());
				        	}
			            }
			            catch (Exception e)
			            {
			            }
			        }
		        }
        	}
        	catch (Exception e)
        	{
        		e.printStackTrace();
        	}
        }
    }
    
    /**
     * Acts only on emitters of soundId that are currently playing.
     */
    public static void pauseMusic(final int soundId)
    {
        if (poolsReady)
        {
        	try
        	{
		        final Object[] values = playingEmitters.values().toArray();
		        for (int i = 0; i < values.length; i++)
		        {
		            final Emitter emitter = (Emitter)values[i];
		            emitter.getEmitterId();
		            try
		            {
		            	if (emitter.getSoundId() == soundId)
		            	{
		            		pauseEmitter(emitter.getEmitterId());
		            	}
		            }
		            catch (Exception e)
		            {
		            }
		        }
        	}
        	catch (Exception e)
        	{
        		e.printStackTrace();
        	}
        }
    }
    
    /**
     * Acts only on a stopped emitter: one that is registered but neither playing nor paused. It is
     * put in playingEmitters before play, and its looping is reset on every call.
     */
    private static void playEmitter(final int emitterId, final int loop)
    {
        if (poolsReady)
        {
	        if (isEmitterPlaying(emitterId) == flagOff && isEmitterPaused(emitterId) == flagOff)
	        {
	        	try
	        	{
		            if (isEmitterExist(emitterId) != flagOff)
		            {
		                final Emitter emitter = (Emitter)activeEmitters.get(emitterId);
		            	playingEmitters.put(emitterId, emitter);
		            	emitter.setLooping((loop != flagOff));
		                emitter.play();
		            }
	        	}
	        	catch (Exception e)
	        	{
	        		e.printStackTrace();
	        	}
	        }
        }
    }
    
    /**
     * When scaleMusicVolume is on, sound indices 12 and 13 are scaled by 0.7; for example, 1.0
     * becomes 0.7. The repeat argument is passed in the destroyWhenDone slot, and loop and play
     * are both forced on.
     */
    public static int playMusic(final int soundId, float volumeScale, final int repeat)
    {
        int emitterId = invalidId;
        if (poolsReady && soundId >= 0 && soundId < totalSounds)
        {
        	if (scaleMusicVolume)
        	{
	        	switch(soundId)
	        	{
	        		case 12:
	        			volumeScale = volumeScale * 0.7f;
	        			break;
	        		case 13:
	        			volumeScale = volumeScale * 0.7f;
	        			break;
	        		default:
	        			break;
	        	}
        	}
        	try
    		{
	        	emitterId = GLMediaPlayer.createEmitter(soundId, flagOne, flagOne,
	        									volumeScale, repeat);
    		}
        	catch (Exception e)
			{
        		e.printStackTrace();
			}
        }
        return emitterId;
    }

    /**
     * Returns when there is no pool, the id is negative or the sample is not loaded. On devices
     * that limit playback, 5 or more busy channels block every sound.
     */
    public static void playSound(int soundId, int repeat, float volumeScale)
    {
    	try
		{
    		if (!soundPoolReady || soundId < 0 || soundPoolIds[soundId] < 0) return;
    		if (!limitSimultaneous || getNumberSimultaneousPlayers() < channelLimit)
    		{
        		boolean restrictPlayer = true;
        		// On limited devices, the six listed files may always restart their channel, and
        		// every other file waits for its channel to be free.
        		if (limitedSoundDevice)
        		{
        			if (soundFiles[soundId] == "sfx/INTERFACE/sfx_interface_confirm.ogg" 	||
        				soundFiles[soundId] == "sfx/INTERFACE/sfx_interface_back.ogg" 	  	||
        				soundFiles[soundId] == "sfx/INTERFACE/sfx_interface_browse.ogg"   	||
        				soundFiles[soundId] == "sfx/INTERFACE/sfx_interface_continue.ogg" 	||
        				soundFiles[soundId] == "sfx/CUTSCENES/sfx_battery_cell_explosion.ogg" ||
        				soundFiles[soundId] == "sfx/INTERFACE/sfx_point_spend.ogg"
					)
        			{
        				restrictPlayer = false;
					}
        		}
        		else
        		{
        			// Elsewhere, only names found in soundNameList wait for a free channel. For
        			// example, a file missing from that list restarts even while it is still
        			// sounding.
        			if (soundNameList.indexOf(soundFiles[soundId]) == -1)
        			{
        				restrictPlayer = false;
        			}
        		}
        		// A sound that is allowed through stops its single channel and starts it again at
        		// the given volume.
        		if (!restrictPlayer || channels[soundId][0].isFree())
        		{
        			channels[soundId][0].stop();
        			channels[soundId][0].play(volumeScale);
        		}
	    	}
    	}
		catch(Exception e)
		{
			e.printStackTrace();
		}
    }

    /**
     * Unloads every loaded sample first, then stops every channel slot whatever its load state.
     */
    static void releaseSoundPool()
	{
        // unload all sounds
    	int i = 0;
    	int j = 0;

        for (i = 0; i < channelCount; i++)
        {
            if (soundPoolIds[i] > -1)
            {
            	unloadSound(i, 0);
            }
        }
        for (i = 0; i < channelCount; i++)
        {
            for (j = 0; j < channelDepth; j++)
            {
            	channels[i][j].stop();
            }
        }
	}

	/**
	 * Does anything only on legacy devices: it rebuilds the SoundPool, then loads commonSounds and
	 * the list for this level. level must be a valid index into levelSounds, and nothing here
	 * catches an out-of-range value.
	 */
	public static void reload(int level)
	{
		int i;
		if (legacySoundDevice)
		{
			destroySoundPool();
			// destroySoundPool cleared the flag, so it is set back before initSoundPoolArray;
			// otherwise loadSound would skip every file.
			soundPoolReady = true;

			initSoundPoolArray();

			for (i = 0; i < commonSounds.length; i++)
			{
				for (int j = 0; j < GLMediaPlayer.soundNameCount; j++)
				{
					if (soundFiles[j] == commonSounds[i])
					{
						MediaPlayer mPlayer = null;
						// Durations survive the rebuild, so only files never probed successfully
						// are opened again.
						if (soundDurations[j] == -1)
						{
							try
							{
								mPlayer = new MediaPlayer();
								mPlayer.setDataSource(soundDir + soundFiles[j]);
								mPlayer.prepare();
								soundDurations[j] = mPlayer.getDuration();
								mPlayer.release();
							}
							catch (Exception e)
							{
								e.printStackTrace();
								if (mPlayer != null) mPlayer.release();
							}
						}
						loadSound(j);
						break;
					}
				}
			}

			for (i = 0; i < levelSounds[level].length; i++)
			{
				for (int j = 0; j < GLMediaPlayer.soundNameCount; j++)
				{
					// The soundPoolIds check skips files already loaded by the common list, so a
					// file in both lists is loaded once.
					if (soundFiles[j] == levelSounds[level][i] && soundPoolIds[j] < 0)
					{
						MediaPlayer mPlayer = null;
						if (soundDurations[j] == -1)
						{
							try
							{
								mPlayer = new MediaPlayer();
								mPlayer.setDataSource(soundDir + soundFiles[j]);
								mPlayer.prepare();
								soundDurations[j] = mPlayer.getDuration();
								mPlayer.release();
							}
							catch (Exception e)
							{
								e.printStackTrace();
								if (mPlayer != null) mPlayer.release();
							}
						}
						loadSound(j);
						break;
					}
				}
			}
		}
	}
    
    /**
     * Resumes every paused emitter. SoundPool sounds stopped by pauseAll are not restarted.
     */
    public static void resumeAll()
    {
        if (poolsReady)
        {
        	try
        	{
		        final Object[] values = pausedEmitters.values().toArray();
		        for (int i = 0; i < values.length; i++)
		        {
		            final Emitter emitter = (Emitter)values[i];
		            try
		            {
		            	resumeEmitter(emitter.getEmitterId());
		            }
		            catch (Exception e)
		            {
		            }
		        }
        	}
        	catch (Exception e)
        	{
        		e.printStackTrace();
        	}
        }
    }
    
    /**
     * Moves the emitter from paused back to playing before resuming it. An id that is not paused
     * does nothing.
     */
    public static void resumeEmitter(final int emitterId)
    {
        if (poolsReady)
        {
        	try
        	{
		        if (isEmitterPaused(emitterId) != flagOff)
		        {
		            final Emitter emitter = (Emitter)pausedEmitters.get(emitterId);
		            pausedEmitters.remove(emitterId);
		            playingEmitters.put(emitterId, emitter);
		            emitter.resume();
		        }
        	}
        	catch (Exception e)
        	{
        		e.printStackTrace();
        	}
        }
    }
    
    /**
     * Uses the same isBgm split as pauseGroup, over paused emitters only.
     */
    public static void resumeGroup(final int groupId)
    {
        if (poolsReady)
        {
        	try
        	{
		        final Object[] values = pausedEmitters.values().toArray();
		        if (groupId == groupBgm)
		        {
			        for (int i = 0; i < values.length; i++)
			        {
			            final Emitter emitter = (Emitter)values[i];
			        	try
			            {
				            if (emitter.isBgm())
				            {
				            	resumeEmitter(emitter.getEmitterId());
				            }
			            }
			            catch (Exception e)
			            {
			            }
			        }
		        }
		        else if (groupId == groupSfx)
		        {
			        for (int i = 0; i < values.length; i++)
			        {
			            final Emitter emitter = (Emitter)values[i];
			        	try 
			            {
				        	if (!emitter.isBgm())
				        	{
				        		resumeEmitter(emitter.getEmitterId());
				        	}
			            }
			            catch (Exception e)
			            {
			            }
			        }
		        }
        	}
        	catch (Exception e)
        	{
        		e.printStackTrace();
        	}
        }
    }
    
    /**
     * Acts only on paused emitters of soundId.
     */
    public static void resumeMusic(final int soundId)
    {
        if (poolsReady && (soundId >= 0 && soundId <= totalSounds))
        {
        	try
        	{
		        final Object[] values = pausedEmitters.values().toArray();
		        for (int i = 0; i < values.length; i++)
		        {
		            final Emitter emitter = (Emitter)values[i];
		            try
		            {
		            	if (emitter.getSoundId() == soundId)
		            	{
		            		resumeEmitter(emitter.getEmitterId());
		            	}
		            }
		            catch (Exception e)
		            {
		            }
		        }
        	}
        	catch (Exception e)
        	{
        		e.printStackTrace();
        	}
        }
    }
    
    /**
     * An unknown id is ignored. There is no try here, so an exception from setPosition reaches the
     * caller.
     */
    public static void setEmitterPos(final int emitterId, final float x, 
    								 final float y, final float z)
    {
        if (poolsReady && isEmitterExist(emitterId) != flagOff)
        {
        	((Emitter)activeEmitters.get(emitterId)).setPosition(x, y, z);
        }
    }
    
    public static void setEmitterRange(final int emitterId, final float min, 
    								   final float max)
    {
        if (poolsReady && isEmitterExist(emitterId) != flagOff)
        {
        	((Emitter)activeEmitters.get(emitterId)).setRange(min, max);
        }
    }
    
    /**
     * The value is stored on the emitter as given; it is not multiplied by the group volume here.
     */
    public static void setEmitterVolume(final int emitterId, float volume)
    {
        if (poolsReady)
        {
        	try
        	{
	            if (isEmitterExist(emitterId) != flagOff)
	            {
	            	((Emitter)activeEmitters.get(emitterId)).setVolume(volume);
	            }
        	}
			catch (Exception e)
			{
				e.printStackTrace();
			}
        }
    }
    
    /**
     * Stores the group volume, then applies it to every registered emitter of that group,
     * including paused and stopped ones. The copy of activeEmitters is taken before the field is
     * assigned, so if the map is null the exception is printed and the stored volume keeps its old
     * value.
     */
    public static void setGroupVolume(final int groupId, float volume)
    {
		try
		{
	        final Object[] values = activeEmitters.values().toArray();
	        if (groupId == groupBgm)
	        {
		        bgmVolume = volume;
		        for (int i = 0; i < values.length; i++)
		        {
		            final Emitter emitter = (Emitter)values[i];
		        	try
		            {
			            if (emitter.isBgm())
			            {
		                	setEmitterVolume(emitter.getEmitterId(), volume);
			            }
		            }
		            catch (Exception e)
		            {
		            }
		        }
	        }
	        else if (groupId == groupSfx)
	        {
		        sfxVolume = volume;
		        for (int i = 0; i < values.length; i++)
		        {
		            final Emitter emitter = (Emitter)values[i];
		        	try 
		            {
			        	if (!emitter.isBgm())
			        	{
			        		setEmitterVolume(emitter.getEmitterId(), volume);
			        	}
		            }
		            catch (Exception e)
		            {
		            }
		        }
	        }
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
    }
    
    /**
     * The listener position is set first, even when the pools are not ready. Then each positional
     * emitter recomputes its distance, and findFarthestEmitter reads those distances.
     */
    public static void setListenerPos(final float x, final float y, 
    								  final float z)
    {
        Emitter.setListenerPosition(x, y, z);
    	try
    	{
	        final Object[] values = activeEmitters.values().toArray();
	        for (int i = 0; i < values.length; i++)
	        {
	            final Emitter emitter = (Emitter) values[i];
	        	try
	            {
	            	if (emitter.isPositional())
	            	{
	            		emitter.updateDistance();
	            	}
	            }
	            catch (Exception e)
	            {
	            }    		            
	        }
    	}
    	catch (Exception e)
    	{
    		e.printStackTrace();
    	}
    }
    
    /**
     * Applies the volume to every registered emitter of soundId, whatever its state.
     */
    public static void setMusicVolume(final int soundId, float volume)
    {
        if (poolsReady)
        {
	        try
	        {
		        final Object[] values = activeEmitters.values().toArray();
		        for (int i = 0; i < values.length; i++)
		        {
		            final Emitter emitter = (Emitter)values[i];
		            try
		            {
		            	if (emitter.getSoundId() == soundId)
		            	{
		            		setEmitterVolume(emitter.getEmitterId(), volume);
		            	}
		            }
		            catch (Exception e)
		            {
		            	e.printStackTrace();
		            }
		        }
	        }
	        catch (Exception e)
	    	{
	    		e.printStackTrace();
	    	}
        }
    }
    
    /**
     * Stops every registered emitter, which also destroys those flagged to be destroyed when done,
     * then stops every SoundPool channel.
     */
    public static void stopAll()
    {
        if (poolsReady)
        {
        	try
        	{
		        final Object[] values = activeEmitters.values().toArray();
		        for (int i = 0; i < values.length; i++)
		        {
		            final Emitter emitter = (Emitter)values[i];
		            try
		            {
		            	stopEmitter(emitter.getEmitterId());
		            }
		            catch (Exception e)
		            {
		            }
		        }
	    		stopAllSounds();
        	}
        	catch (Exception e)
        	{
        		e.printStackTrace();
        	}
        }
    }
    
    /**
     * Stops channels only for sounds whose sample is still loaded.
     */
    private static void stopAllSounds()
    {
    	if (soundPoolReady)
    	{
	        for (int i = 0; i < channelCount; i++)
	        {
		        if (soundPoolIds != null && soundPoolIds[i] > -1)
		        {
			        if (channels != null && channels[i] != null)
			        {
				        for (int j = channelDepth - 1; j >= 0; j--)
				        {
				        	channels[i][j].stop();
				        }
			        }
	    		}
	        }
    	}
    }
    
    /**
     * Removes the emitter from the playing and paused maps, then stops it. A failure in stop is
     * printed, and the destroy-on-complete check still runs afterwards.
     */
    public static void stopEmitter(final int emitterId)
    {
        if (poolsReady)
        {
        	try
        	{
		        if (isEmitterExist(emitterId) != flagOff)
		        {
		            if (isEmitterPlaying(emitterId) != flagOff)
		            {
		            	playingEmitters.remove(emitterId);
		            }
		            if (isEmitterPaused(emitterId) != flagOff)
		            {
		                pausedEmitters.remove(emitterId);
		            }
		            final Emitter emitter = (Emitter)activeEmitters.get(emitterId);
		            try
					{
			            emitter.stop();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
		            if (emitter.isDestroyOnComplete())
		            {
		                destroyEmitter(emitterId);
		            }
		        }
        	}
        	catch (Exception e)
        	{
        		e.printStackTrace();
        	}
        }
    }
    
    /**
     * Works over all registered emitters, not just playing ones, and uses the same isBgm split as
     * pauseGroup.
     */
    public static void stopGroup(final int groupId)
    {
        if (poolsReady)
        {
        	try
        	{
		        final Object[] values = activeEmitters.values().toArray();
		        if (groupId == groupBgm)
		        {
			        for (int i = 0; i < values.length; i++)
			        {
			            final Emitter emitter = (Emitter)values[i];
			        	try
			            {
				            if (emitter.isBgm())
				            {
				            	stopEmitter(emitter.getEmitterId());
				            }
			            }
			            catch (Exception e)
			            {
			            }
			        }
		        }
		        else if (groupId == groupSfx)
		        {
			        for (int i = 0; i < values.length; i++)
			        {
			            final Emitter emitter = (Emitter)values[i];
			        	try 
			            {
				        	if (!emitter.isBgm())
				        	{
				        		stopEmitter(emitter.getEmitterId());
				        	}
			            }
			            catch (Exception e)
			            {
			            }
			        }
		        }
        	}
        	catch (Exception e)
        	{
        		e.printStackTrace();
        	}
        }
    }
    
    /**
     * Stops every registered emitter of soundId; those flagged to be destroyed when done are also
     * destroyed.
     */
    public static void stopMusic(final int soundId)
    {
        if (poolsReady && (soundId >= 0 && soundId < totalSounds))
        {
	        try
	        {
		        final Object[] values = activeEmitters.values().toArray();
		        for (int i = 0; i < values.length; i++)
		        {
		            final Emitter emitter = (Emitter)values[i];
		            try
		            {
		            	if (emitter.getSoundId() == soundId)
		            	{
		            		stopEmitter(emitter.getEmitterId());
		            	}
		            }
		            catch (Exception e)
		            {
		            }
		        }
	        }
	        catch (Exception e)
	    	{
	    		e.printStackTrace();
	    	}
        }
    }

	/**
	 * Stops every depth slot of this sound, last to first.
	 */
	private static void stopSound(int soundId)
	{
		if (!soundPoolReady || soundId < 0 || soundPoolIds[soundId] < 0) return;

		try
		{
			for (int i = channelDepth - 1; i >= 0; i--)
			{
				channels[soundId][i].stop();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
    
    /**
     * Unloads the sample and marks the slot -1 so that loadSound can load it again later.
     */
    private static void unloadSound(int soundId, int soundReleasd)
    {
        try
		{
			if (soundPoolReady && soundPoolIds[soundId] > -1)
			{
				soundPool.unload(soundPoolIds[soundId]);
				soundPoolIds[soundId] = -1;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
    }

	/**
	 * Refreshes silentMode, then gives every channel the same currentTimeMillis value, so all
	 * channels in one pass see one time.
	 */
	public static void updateSoundPool()
	{
		isSilentMode();
		if(poolsReady && soundPoolReady)
		{
			long time = System.currentTimeMillis();
			for(int i = channelCount - 1; i >= 0; i--)
			{
				for(int j = channelDepth - 1; j >= 0; j--)
					channels[i][j].update(time);
			}
		}
	}
}
