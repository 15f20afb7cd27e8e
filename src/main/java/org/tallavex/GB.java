/*
 * Static state shared by all scenes: the screen size and design-to-pixel scales set by Tallavex,
 * the grid unit, shared animations, and per-level score arrays that loadGameInfo and
 * updateGameInfo read and write in a private preferences file.
 */
package org.tallavex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;

@SuppressLint("CommitPrefEdits")
public class GB {
	/**
	 * Maps a 510-wide design x to pixels: x = 255 on a 1020-pixel screen gives 510. It returns 0
	 * until Tallavex sets g_fSW.
	 */
	public static float getX(float x){
		return x * g_fSW / 510;
	}
	
	public static float getY(float y){
		// Flips the 350-high design y so 0 is the top: on a 700-pixel screen y = 170 gives 700 -
		// 340 = 360.
		return g_fSH - y * g_fSH / 350;
	}
	
	public static void loadGameInfo()
	{
		SharedPreferences prefs = CCDirector.sharedDirector().getActivity().getSharedPreferences("infoPAT.dat", Context.MODE_PRIVATE);
		// The "0" key is written true by updateGameInfo; until a first save exists the arrays keep
		// their zero defaults.
		if (prefs.getBoolean(String.valueOf(0), false))
		{
			g_nTotalScore = prefs.getInt("g_nTotalScore", 0);
			
			//scores
			{
				for (int i = 0; i < LEVEL_COUNT; i++)
				{
					String key = "score" + String.valueOf(i);
					g_anScores[i] = prefs.getInt(key, 0);
				}
			}
			
			//highscores
			{
				for (int i = 0; i < LEVEL_COUNT; i++)
				{
					String key = "high" + String.valueOf(i);
					g_anHighScores[i] = prefs.getInt(key, 0);
				}
			}
		}
	}
	
	public static void updateGameInfo()
	{
		SharedPreferences prefs = CCDirector.sharedDirector().getActivity().getSharedPreferences("infoPAT.dat", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = prefs.edit();
		
		ed.putBoolean(String.valueOf(0), true);
		ed.putInt("g_nTotalScore", g_nTotalScore);
		
		//scores
		{
			for (int i = 0; i < LEVEL_COUNT; i++)
			{
				String key = "score" + String.valueOf(i);
				ed.putInt(key, g_anScores[i]);
			}
		}
		
		//highscores
		{
			for (int i = 0; i < LEVEL_COUNT; i++)
			{
				String key = "high" + String.valueOf(i);
				ed.putInt(key, g_anHighScores[i]);
			}
		}
		
		// commit writes the edits to storage before returning.
		ed.commit();
	}
	
	public static final int LEVEL_COUNT = 30;
	
	public static float g_fSW = 0;
	public static float g_fSH = 0;
	public static float g_fScaleX = 1;
	public static float g_fScaleY = 1;
	public static float g_fGridUnit = 30;
	
	public static boolean g_bMusicMute = false;
	
	public static int g_nCurrentLevel = 0;
	/**
	 * Equal to LEVEL_COUNT, so LevelScene shows every level unlocked.
	 */
	public static int g_nCompleteLevel = LEVEL_COUNT;
	public static int g_nTotalScore = 0;
	
	public static int[] g_anScores = new int[LEVEL_COUNT];
	public static int[] g_anHighScores = new int[LEVEL_COUNT];
	
	public static CCAnimation g_aniBoom;
	public static CCAnimation g_aniTimer;
	public static CCAnimation g_aniPlEffect;
	public static CCAnimation g_BlockFrame;
	
	public static int BULLETSPEED = 8;
	
	/**
	 * Cleared by Tallavex.onCreate so setGlobals runs once per process.
	 */
	public static boolean g_bFromFirst = true;
}
