/*
 * Runs one level of a block-clearing platform game as a cocos2d layer. initgame builds the
 * background, block grid, controls, player and the hidden options and level-complete panels, then
 * schedules onTimer at 24 ticks per second. Each tick applies the input flags set by the touch
 * handlers, adds gravity and pushes the player out of blocks one unit at a time using hittest,
 * then runs checkBlocks, checkRemoved, checkBullets and checkPlEffect. Blocks leave play only
 * through removeBlock, which counts them, fires a bullet for arrow types, and on the last block
 * stops the timer, stores scores and shows the completion panel. Reset, next level and death all
 * call releasegame before initgame, because initgame adds fresh children and lists on top of
 * whatever is left.
 */
package org.tallavex;

import android.view.MotionEvent;

import java.util.Vector;

import org.quavilin.R;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

public class GameScene extends CCLayer
{
	// startdefine Sprite object
	// MENU
	CCSprite		 	m_pBgOptions = null;
	/**
	 * Level-complete panel background, shown by removeBlock when the last block goes and hidden
	 * again by onOptions.
	 */
	CCSprite			m_pBgLevelCompl = null;
	CCSprite			m_pBgCongrate = null;
	CCMenuItemImage		m_pItemMainCongrate = null;
	
	// SPRITE MENU
	CCMenu				m_pGameMenu = null;
	CCMenuItemImage		m_pItemReset = null;
	CCMenuItemImage		m_pItemOptions = null;
	
	CCMenu				m_pOptionsMenu  = null;
	CCMenuItemImage		m_pItemResume = null;
	CCMenuItemImage		m_pItemMusic = null;
	CCMenuItemImage		m_pItemWorkThrough = null;
	CCMenuItemImage		m_pItemMainOpt = null;
	
	CCMenu				m_pLevelComplMenu  = null;
	CCMenuItemImage		m_pItemNext = null;
	
	CCMenu				m_pCongrateMenu  = null;
	
	
	// BUTTON
	CCSprite			m_pItemLeft = null;
	CCSprite			m_pItemRight = null;
	CCSprite			m_pItemJump = null;
	
	CCLabel				m_pLblLevel;
	CCLabel				m_pLblScore;
	CCLabel				m_pLblBlocks;
	
	// SCORE DATA
	CCLabel				m_lblScoreCompl = null;
	CCLabel				m_lblBonusCompl = null;
	CCLabel				m_lblTotalCompl = null;
	
	Block					m_blockRemove;
	Player					m_pPlayer;
	
	/**
	 * Input flags written by the touch handlers and read once per tick by onTimer; initgame and
	 * onOptions clear all three.
	 */
	boolean					m_bJump;
	boolean					m_bLeft;
	boolean					m_bRight;

	/**
	 * Number of nonzero grid cells created by createLevel; removeBlock compares m_nRemovedBlockCnt
	 * against it to detect completion.
	 */
	int						m_nTotalBlockCnt;
	
	int						m_nRemovedBlockCnt;
	/**
	 * Starts at 600 in initgame and drops by one each tick, stopping at 0, so at 24 ticks per
	 * second it runs out after 25 seconds; whatever remains is added to the level score.
	 */
	int						m_nTimeBonus;
	
	// ARRAYS
	Vector<Block>			m_pBlockArray = null;
	/**
	 * Arrow bullets in flight, moved every tick by checkBullets.
	 */
	Vector<Bullet>			m_pBulletArray = null;
	/**
	 * Blocks already out of play but still drawn; checkRemoved takes them off the layer once their
	 * m_bRemoveDone is set.
	 */
	Vector<Block>			m_pBoomedArray = null;
	/**
	 * Player trail effects; checkPlEffect adds one per tick and drops at most one finished one.
	 */
	Vector<PLEffect>		m_pPlEffectArray = null;
	
	/**
	 * Suffix for the level label, indexed by the current level in createControl, so it needs an
	 * entry for every level index that reaches that method; the entries are identical.
	 */
	String g_sLevelString[] = {"Go! ",
							"Go! ",
							"Go! ",
							"Go! ",
							"Go! ",
							"Go! ",
							"Go! ",
							"Go! ",
							"Go! ",
							"Go! ",
							"Go! ",
							"Go! ",
							"Go! ",
							"Go! ",
							"Go! ",
							"Go! ",
							"Go! ",
							"Go! ",
							"Go! ",
							"Go! ",
							"Go! ",
							"Go! ",
							"Go! ",
							"Go! ",
							"Go! ",
							"Go! ",
							"Go! ",
							"Go! ",
							"Go! ",
							"Go! "};

	
	/**
	 * The shared reference and Tallavex.g_bIsInGameScene are set before initgame runs, so both are
	 * already in place while the level's nodes are built.
	 */
	public GameScene()
	{
		super();
		setIsTouchEnabled(true);
		_sharedGameLayer = this;
		Tallavex.g_bIsInGameScene = true;
		initgame();
	}
	
	/**
	 * Holds the most recently constructed layer; being private, it is only set in the constructor
	 * and never cleared, so it still refers to this layer after onExit.
	 */
	private static GameScene _sharedGameLayer = null;

	static public GameScene sharedGameLayer() {
		return _sharedGameLayer;
	}
	
	/**
	 * Pauses the director and this layer's timer together; onResume undoes both.
	 */
	public void onPause(Object sender) {
		CCDirector.sharedDirector().pause();
		this.pauseSchedulerAndActions();
	}
	
	public void onResume(Object sender) {
		CCDirector.sharedDirector().resume();
		this.resumeSchedulerAndActions();
	}
	
	@Override
	public void onExit()
	{
		// Teardown order is actions and children first, then releasegame for timers and lists,
		// then the frame and texture caches, so textures no longer used by any removed sprite can
		// be freed.
		this.stopAllActions();
		this.removeAllChildren(true);

		releasegame();
		
		CCSpriteFrameCache.sharedSpriteFrameCache().removeAllSpriteFrames();
		CCTextureCache.sharedTextureCache().removeUnusedTextures(); 
		CCSpriteFrameCache.sharedSpriteFrameCache().removeSpriteFrames();
		
		CCDirector.sharedDirector().getSendCleanupToScene();
		CCDirector.gl.glFlush();
        
		super.onExit();
	}
	
	// 게임을 초기화하는 함수
	void initgame()
	{
		// Resets input, lists, player and bonus, then either shows the congratulation screen or
		// builds the level in a fixed order: blocks before controls, because the block label reads
		// m_nTotalBlockCnt set by createLevel.
		m_bJump = false;
		m_bLeft  = false;
		m_bRight = false;
		// onOptions may have turned touch off before a restart hid its panel.
		setIsTouchEnabled(true);
		
		m_pBlockArray = null;
		m_pBulletArray = null;
		m_pBoomedArray = null;
		m_pPlEffectArray = null;
		m_pPlayer = null;
		m_nTimeBonus = 600;
		
		// all levels done: show the congratulation screen
		if(GB.g_nCurrentLevel >= GB.LEVEL_COUNT){
			// On this path no timer is scheduled and no blocks, player or controls exist; the only
			// button returns to the main scene through onMain.
			this.createCongrateMenu();
			return;
		}
		
		// background picture
		this.newSprite("gameback", GB.g_fSW / 2, GB.g_fSH / 2, -1);
		
		this.createLevel(); // 레벨을 생성한다
		this.createControl(); // control 버튼들을 만든다 
		this.createPlayer(); // player을 만들어서 초기위치에 놓는다

		// 게임타이머를 설정한다
		schedule( "onTimer", 1/24f );
		
		this.createOptionsMenu();
		this.createLevelComplMenu();
		
		// Both panels start hidden; onOptions shows the options panel and removeBlock shows the
		// completion panel.
		m_pBgOptions.setVisible(false);
		m_pOptionsMenu.setVisible(false);
		
		m_pBgLevelCompl.setVisible(false);
		m_pLevelComplMenu.setVisible(false);
		m_lblScoreCompl.setVisible(false);
		m_lblBonusCompl.setVisible(false);
		m_lblTotalCompl.setVisible(false);
	}
	
	// 게임에 사용한 모든 정보들을 해지한다
	void releasegame()
	{
		// The timer is stopped first so onTimer cannot run while the lists below are being set to
		// null; every child, blocks and bullets included, is then removed from the layer.
		this.stopAllActions();
		this.unscheduleAllSelectors();
		
		if (m_pPlEffectArray!=null){
			m_pPlEffectArray.removeAllElements();
			m_pPlEffectArray = null;
		}

		if (m_pBoomedArray!=null){
			m_pBoomedArray.removeAllElements();
			m_pBoomedArray = null;
		}
		
		if (m_pBulletArray!=null){
			m_pBulletArray.removeAllElements();
			m_pBulletArray = null;
		}
		
		if (m_pBlockArray!=null){
			m_pBlockArray.removeAllElements();
			m_pBlockArray = null;
		}
		
		this.removeAllChildren(true);
	}

	void createControl()
	{	
		// left, right, jumping buttons
		m_pItemLeft = CCSprite.sprite("btn/a_left.png");
		// The three movement controls are plain sprites, not menu items; the touch handlers test
		// touch points against their bounding boxes to set the input flags.
		m_pItemLeft.setPosition(GB.getX(25.f), GB.getY(325));
		m_pItemLeft.setScaleX(GB.g_fScaleX);
		m_pItemLeft.setScaleY(GB.g_fScaleY);
		
		this.addChild(m_pItemLeft, 2);
		
		m_pItemRight = CCSprite.sprite("btn/a_right.png");
		m_pItemRight.setPosition(GB.getX(75.f), GB.getY(325));
		m_pItemRight.setScaleX(GB.g_fScaleX);
		m_pItemRight.setScaleY(GB.g_fScaleY);
		
		this.addChild(m_pItemRight, 2);
		
		m_pItemJump = CCSprite.sprite("btn/a_up.png");
		m_pItemJump.setPosition(GB.getX(462.f), GB.getY(325));
		m_pItemJump.setScaleX(GB.g_fScaleX);
		m_pItemJump.setScaleY(GB.g_fScaleY);
		
		this.addChild(m_pItemJump, 2);
		
		// menu item
		m_pItemReset = newButton("reset", GB.getX(339), GB.getY(325), "onReset");
		m_pItemOptions = newButton("options", GB.getX(389), GB.getY(325), "onOptions");
		
		// Only reset and options are menu items here; onOptions turns this menu's touch off while
		// the options panel shows.
		m_pGameMenu = CCMenu.menu(m_pItemReset, m_pItemOptions);
		m_pGameMenu.setPosition(0,0);
		this.addChild(m_pGameMenu, 2);
		
		// Score information
		m_pLblLevel = CCLabel.makeLabel("LEVEL" + String.valueOf(GB.g_nCurrentLevel + 1) + ", " + g_sLevelString[GB.g_nCurrentLevel], "Arial-BoldMT", 16f * GB.g_fScaleY);
		m_pLblLevel.setPosition(GB.getX(118.f), GB.getY(11f));
		this.addChild(m_pLblLevel, 2);
		
		m_pLblScore = CCLabel.makeLabel(String.valueOf(GB.g_nTotalScore), "Arial-BoldMT", 28f * GB.g_fScaleY);
		m_pLblScore.setColor(ccColor3B.ccc3(1, 1, 1));
		m_pLblScore.setPosition(GB.getX(150.f), GB.getY(325f));
		this.addChild(m_pLblScore, 2);
		
		// Built after createLevel, so it starts as 0/N for a level with N blocks; removeBlock
		// rewrites it on every removal.
		m_pLblBlocks = CCLabel.makeLabel(m_nRemovedBlockCnt + "/" + m_nTotalBlockCnt, "Arial-BoldMT", 30f * GB.g_fScaleY);
		m_pLblBlocks.setPosition(GB.getX(260f), GB.getY(329f));
		
		this.addChild(m_pLblBlocks, 2);
		
		// level complete score labels
		m_lblScoreCompl = CCLabel.makeLabel("0000", "Arial-BoldMT", 20.f * GB.g_fScaleY);
		m_lblScoreCompl.setColor(ccColor3B.ccc3(204, 0, 255));
		m_lblScoreCompl.setPosition(GB.getX(324f), GB.getY(122f));
		this.addChild(m_lblScoreCompl, 11);
		
		m_lblBonusCompl = CCLabel.makeLabel("000", "Arial-BoldMT", 20.f * GB.g_fScaleY);
		m_lblBonusCompl.setColor(ccColor3B.ccc3(204, 0, 255));
		m_lblBonusCompl.setPosition(GB.getX(324f), GB.getY(152f));
		this.addChild(m_lblBonusCompl, 11);
		
		m_lblTotalCompl = CCLabel.makeLabel("0000", "Arial-BoldMT", 20.f * GB.g_fScaleY);
		m_lblTotalCompl.setColor(ccColor3B.ccc3(204, 0, 255));
		m_lblTotalCompl.setPosition(GB.getX(324f), GB.getY(180f));
		this.addChild(m_lblTotalCompl, 11);
	}
	
	void createOptionsMenu()
	{
		m_pBgOptions = newSprite("optionmenu", GB.getX(255), GB.getY(150f), 10);
		m_pItemResume = newButton("resume", GB.getX(255), GB.getY(83f), "onResumeBtn");
		m_pItemMusic = newButton("musico", GB.getX(255), GB.getY(128f), "onMusic");
		m_pItemWorkThrough = newButton("workthrough", GB.getX(255), GB.getY(173f), "onWorkThrough");
		m_pItemMainOpt = newButton("opmain", GB.getX(255), GB.getY(218f), "onMain");
		
		// onMusic toggles the volume and onMain leaves the level; this menu at z 11 sits above the
		// panel background at 10.
		m_pOptionsMenu = CCMenu.menu(m_pItemResume, m_pItemMusic, m_pItemMainOpt);
		m_pOptionsMenu.setPosition(0,0);
		this.addChild(m_pOptionsMenu, 11);
	}
	
	void createLevelComplMenu()
	{
		m_pBgLevelCompl = newSprite("levelcompl", GB.getX(255), GB.getY(150f), 10);

		m_pItemNext = newButton("next", GB.getX(256), GB.getY(226), "onNext");
		
		// The next button calls onNext, which advances the level index and rebuilds the layer.
		m_pLevelComplMenu = CCMenu.menu(m_pItemNext);
		m_pLevelComplMenu.setPosition(0, 0);
		this.addChild(m_pLevelComplMenu, 11);
	}
	
	void createCongrateMenu()
	{
		// Shown in place of a level once every level is done; m_pLblScore is reused here to show
		// the final total.
		m_pBgCongrate = newSprite("congrate", GB.getX(255), GB.getY(175f), 0);
		m_pItemMainCongrate = newButton("main", GB.getX(255), GB.getY(260), "onMain");
		
		m_pCongrateMenu = CCMenu.menu(m_pItemMainCongrate);
		m_pCongrateMenu.setPosition(0,0);
		this.addChild(m_pCongrateMenu, 1);
		
		// Score information
		m_pLblScore = CCLabel.makeLabel(String.valueOf(GB.g_nTotalScore), "Arial-BoldMT", 24 * GB.g_fScaleY);
		m_pLblScore.setColor(ccColor3B.ccc3(205, 2, 255));
		m_pLblScore.setPosition(GB.getX(255.f), GB.getY(175.f));
		
		this.addChild(m_pLblScore, 2);
	}
	
	void createLevel()
	{
		// Reset block counters
		m_nRemovedBlockCnt = 0;
		// Both counters restart here, so completion is measured per level build.
		m_nTotalBlockCnt = 0;
	
		// Initialize block array
		m_pBlockArray = new Vector<Block>();
		// Create a block sprite for every non-empty cell of the level grid
		for(int y = 0; y < 10; y++)
		{
			// Reads a 10 by 17 grid for the current level; a zero cell stays empty and any other
			// value is passed to the Block with its column and row.
			for(int x = 0; x < 17; x++)
			{
				if(GC.g_nLevels[GB.g_nCurrentLevel][y][x] != 0)
				{
					// Initialize block
					Block spriteBlock = new Block(x, y, GC.g_nLevels[GB.g_nCurrentLevel][y][x]);
					this.addChild(spriteBlock, 1);
					
					// Add it to the Block array
					m_pBlockArray.add(spriteBlock);
					
					// Each created block counts once, so a level with 40 nonzero cells needs 40
					// removals to complete.
					m_nTotalBlockCnt++;
				}
			}
		}
		
		// Initialize object
		m_pBoomedArray = new Vector<Block>();
		// These lists start empty on every build; the tick helpers read them without null checks.
		m_pBulletArray = new Vector<Bullet>();
		m_pPlEffectArray = new Vector<PLEffect>();
	}
	
	void createPlayer()
	{
		// The start cell is scaled by the grid unit and screen scale, x gets a 12 unit offset, and
		// the row is flipped to a y measured from the screen bottom less 14 units; cell column 2,
		// row 3 with grid unit 24 and scale 1 gives x = 60 and y = screen height minus 86.
		m_pPlayer = new Player(GC.g_nPos[GB.g_nCurrentLevel][0] * GB.g_fGridUnit * GB.g_fScaleX + (12 * GB.g_fScaleX), GB.g_fSH - (GC.g_nPos[GB.g_nCurrentLevel][1] * GB.g_fGridUnit * GB.g_fScaleY) - (14 * GB.g_fScaleX));
		this.addChild(m_pPlayer, 3);
	}
	
	// 메뉴와 콘트롤의 응답함수
	public void onUp(Object sender)
	{

	}
	
	public void onBlank(Object sender)
	{

	}
	
	/**
	 * Rebuilds the current level from scratch; the level index and stored scores stay as they are.
	 */
	public void onReset(Object sender)
	{
		releasegame();
        initgame();
	}

	public void onOptions(Object sender)
	{
		// Touch is turned off on the layer and game menu and the movement flags are cleared, so
		// held control buttons stop affecting the player while options show.
		m_pGameMenu.setIsTouchEnabled(false);
		this.setIsTouchEnabled(false);
		m_bJump = m_bLeft = m_bRight = false;
		
		// The completion panel is hidden too so options can open over a finished level;
		// onResumeBtn shows it again if every block is gone.
		m_pBgLevelCompl.setVisible(false);
		m_pLevelComplMenu.setVisible(false);
		m_lblScoreCompl.setVisible(false);
		m_lblBonusCompl.setVisible(false);
		m_lblTotalCompl.setVisible(false);
		
		m_pBgOptions.setVisible(true);
		m_pOptionsMenu.setVisible(true);
	}
	
	public void onResumeBtn(Object sender)
	{
		// Touch comes back on and options hide; when the level was already finished, the
		// completion panel is restored since onOptions hid it.
		m_pGameMenu.setIsTouchEnabled(true);
		this.setIsTouchEnabled(true);
		
		m_pBgOptions.setVisible(false);
		m_pOptionsMenu.setVisible(false);
		
		if(m_nRemovedBlockCnt == m_nTotalBlockCnt){
			m_pBgLevelCompl.setVisible(true);
			m_pLevelComplMenu.setVisible(true);
			m_lblScoreCompl.setVisible(true);
			m_lblBonusCompl.setVisible(true);
			m_lblTotalCompl.setVisible(true);
		}
	}
	
	/**
	 * replaceScene swaps in a new scene holding the main menu layer, and the director then calls
	 * onExit on this layer, which releases the level.
	 */
	public void onMain(Object sender)
	{
		// play sound
		SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.ding);
		
		CCScene scene = CCScene.node();
		scene.addChild(new MainScene(), -1);
		CCDirector.sharedDirector().replaceScene(scene);
	}
	
	public void onNext(Object sender)
	{	
		m_pLblScore.setString("SCORE, " + String.valueOf(GB.g_nTotalScore));
		
		// Raising the index before the rebuild makes initgame load the next level, or the
		// congratulation screen once the index reaches GB.LEVEL_COUNT.
		GB.g_nCurrentLevel++;
		releasegame();
        initgame();
	}
	
	public void onMusic(Object sender)
	{
		// When the flag is true the music comes back at full volume and the flag is cleared;
		// otherwise the volume goes to 0 and the flag is set.
		if(GB.g_bMusicMute){
			SoundEngine.sharedEngine().setSoundVolume(1.0f);
			GB.g_bMusicMute = false;
		}
		else{
			SoundEngine.sharedEngine().setSoundVolume(0.0f);
			GB.g_bMusicMute = true;
		}
	}
	
	public void onWorkThrough(Object sender)
	{

	}
	
	// 주어진위치에 Block이 존재하는가를 돌려준다
	boolean hittest(float x, float y)
	{
		// Returns true when the point lies inside or on the edge of any live block's bounding box,
		// centred on the block's position; an empty list gives false. For a 24 by 24 block at
		// (100, 50), x from 88 to 112 with y from 38 to 62 hits.
		boolean	bHits = false;
		
		for(int i = 0; i < m_pBlockArray.size(); i++)
		{
			float ww = m_pBlockArray.get(i).getBoundingBox().size.width;
			float wh = m_pBlockArray.get(i).getBoundingBox().size.height;
			
			if(x >= m_pBlockArray.get(i).getPosition().x -  ww / 2 && x <= m_pBlockArray.get(i).getPosition().x +  ww / 2)
				if(y >= m_pBlockArray.get(i).getPosition().y -  wh / 2 && y <= m_pBlockArray.get(i).getPosition().y +  wh / 2)
					bHits = true;
		}
		
		return bHits;
	}
	
	// 플레이어주위의 block들과의 충돌을 체크한다
	void checkBlocks()
	{
		// The player is tested at its foot line: x spans the player's whole width and y is the
		// bottom of its box.
		float px = m_pPlayer.getPosition().x;
		float py = m_pPlayer.getPosition().y - m_pPlayer.getBoundingBox().size.height / 2;
		
		for(int i = 0 ;i < m_pBlockArray.size(); i++)
		{
			Block pBlock = m_pBlockArray.get(i);
			boolean bTouch = false;
			
			float ww = pBlock.getBoundingBox().size.width;
			float wh = pBlock.getBoundingBox().size.height;
			
			if(px + m_pPlayer.getBoundingBox().size.width / 2 >= pBlock.getPosition().x -  ww / 2 && px - m_pPlayer.getBoundingBox().size.width / 2 <= pBlock.getPosition().x +  ww / 2)
				if(py >= pBlock.getPosition().y -  wh / 2 && py <= pBlock.getPosition().y +  wh / 2)
				{
					// type 8 blocks only react to a green player, type 10 blocks only to a cyan one
					if((m_pPlayer.getPColor() == Player.COLOR_GREEN || pBlock.m_nType != 8) && (m_pPlayer.getPColor() == Player.COLOR_CYAN || pBlock.m_nType != 10)){
						// setTouched only marks the block; it reacts on a later tick when the
						// player is no longer on it, so blocks vanish as the player steps off, not
						// on.
						bTouch = true;
						pBlock.setTouched();
					}
				}
			
			// A type 6 block whose timer has finished is removed whether or not the player is on
			// it; returning here, like the removal return below, limits checkBlocks to at most one
			// removal per call.
			if(pBlock.m_nType == 6 && pBlock.m_bTimeDone == true)
			{
				removeBlock(pBlock);
				
				return;
			}
			
			boolean bRemove = false;
			
			// Runs only on the tick the player has left a touched block: type 6 starts its timer
			// instead of vanishing, types 8 and 10 go only with the matching colour, and every
			// other type vanishes at once.
			if(pBlock.m_bTouched && !bTouch)
			{
				switch(pBlock.m_nType)
				{
					case 6:
						if(pBlock.m_bTimeDone == false){
							pBlock.setTiming();
						}
						break;
						
					// Types 7 and 9 turn the player green and cyan, which decides whether
					// types 8 and 10 can be stood on and cleared.
					case 7:
						m_pPlayer.setPColor(Player.COLOR_GREEN);
						removeBlock(pBlock);
						bRemove = true;
						break;
						
					case 8:
						if(m_pPlayer.getPColor() == Player.COLOR_GREEN)
						{
							removeBlock(pBlock);
							bRemove = true;
						}
						break;
						
					case 9:
						m_pPlayer.setPColor(Player.COLOR_CYAN);
						removeBlock(pBlock);
						bRemove = true;
						break;
						
					case 10:
						if(m_pPlayer.getPColor() == Player.COLOR_CYAN)
						{
							removeBlock(pBlock);
							bRemove = true;
						}
						break;
						
					default:
						removeBlock(pBlock);
						bRemove = true;
						break;
				}
				
				if(bRemove)
				{
					
					// Returning matters because removeBlock takes the block out of m_pBlockArray,
					// which would shift the indices this loop walks.
					return;
				}
			}
		}
	}
	
	void registerStatus()
	{
		// Keeps the best score per level: a high score of 0 or below is replaced outright,
		// otherwise only a larger score replaces it; a high of 650 and a new score of 700 gives
		// 700.
		if(GB.g_anHighScores[GB.g_nCurrentLevel] > 0)
		{
			if(GB.g_anHighScores[GB.g_nCurrentLevel] < GB.g_anScores[GB.g_nCurrentLevel]){
				GB.g_anHighScores[GB.g_nCurrentLevel] = GB.g_anScores[GB.g_nCurrentLevel];
			}
		}
		else{
			GB.g_anHighScores[GB.g_nCurrentLevel] = GB.g_anScores[GB.g_nCurrentLevel];
		}
	}
	
	void removeBlock(Block rBlock)
	{
		// Every removal counts toward completion, including blocks hit by bullets and timed-out
		// type 6 blocks.
		m_nRemovedBlockCnt++;
		m_pLblBlocks.setString(m_nRemovedBlockCnt + "/" + m_nTotalBlockCnt);
		
		// 모든 블록들을 다 제거하였을때 level complete하는 부분
		if(m_nRemovedBlockCnt == m_nTotalBlockCnt)
		{
			// Stopping the timer freezes the level, so the player no longer moves and the bonus no
			// longer counts down while the panel shows.
			this.unscheduleAllSelectors();
			
			// 레벨완성표시
			if(GB.g_nCompleteLevel <= GB.g_nCurrentLevel + 2) GB.g_nCompleteLevel = GB.g_nCurrentLevel + 2;
			// GB.g_nCompleteLevel is raised to at least the current index plus 2 and capped at
			// GB.LEVEL_COUNT; with 10 levels, finishing index 3 sets 5 and finishing index 9 gives
			// 11, capped to 10.
			if(GB.g_nCompleteLevel > GB.LEVEL_COUNT)  GB.g_nCompleteLevel = GB.LEVEL_COUNT;
			
			// 레벨점수변경
			GB.g_anScores[GB.g_nCurrentLevel] = 100 * (GB.g_nCurrentLevel + 1) + m_nTimeBonus;
			// The level score is 100 per one-based level plus the remaining bonus, so index 2 with
			// 412 left scores 712; the total is resummed over all levels, so replaying a level
			// replaces its old score instead of adding to it.
			GB.g_nTotalScore = 0;
        	for(int i = 0; i < GB.LEVEL_COUNT; i++)
        	{
        		GB.g_nTotalScore += GB.g_anScores[i];
        	}
        	
			// Runs after the new score is stored, so the high score is compared against this
			// completion.
			registerStatus();
			GB.updateGameInfo();
			
			// level complete menu set 
			m_pBgLevelCompl.setVisible(true);
			m_pLevelComplMenu.setVisible(true);
			
			// These labels show the same figures just written to g_anScores for this level.
			m_lblScoreCompl.setString(String.valueOf(100 * (GB.g_nCurrentLevel + 1)));
			m_lblScoreCompl.setVisible(true);
			
			m_lblBonusCompl.setString(String.valueOf(m_nTimeBonus));
			m_lblBonusCompl.setVisible(true);
			
			m_lblTotalCompl.setString(String.valueOf(100 * (GB.g_nCurrentLevel + 1) + m_nTimeBonus));
			m_lblTotalCompl.setVisible(true);
		}
		
		// Change to vanished status
		rBlock.setRemove();
		
		// Add to vanish effect container array
		m_pBoomedArray.add(rBlock);
		
		// Remove from block container array
		m_pBlockArray.remove(rBlock);
		
		// Set directional arrow
		if(rBlock.m_nType >= 2 && rBlock.m_nType <= 5)
			arrowBlock(rBlock);
	}

	// 플레이어의 발밑에 block이 있는가를 돌려준다
	boolean underfeet()
	{
		// Probes a single point, the player's horizontal centre at its foot line, so a player
		// hanging over an edge by more than half its width counts as unsupported.
		return hittest(m_pPlayer.getPosition().x, m_pPlayer.getPosition().y - m_pPlayer.getBoundingBox().size.height / 2);
	}
	
	//Set directional arrow
	void arrowBlock(Block aBlock)
	{
		// Types 2 to 5 fire right, left, up and down with rotations 0, 180, -90 and 90 degrees;
		// removeBlock calls this only for those four types.
		int spx = 0;
		int spy = 0;
		float sdeg = 0.f;
		
		switch(aBlock.m_nType)
		{
			case 2:
				spx = 1;
				spy = 0;
				sdeg = 0;
				break;
				
			case 3:
				spx = -1;
				spy = 0;
				sdeg = 180;
				break;
				
			case 4:
				spx = 0;
				spy = 1;
				sdeg = -90;
				break;
				
			case 5:
				spx = 0;
				spy = -1;
				sdeg = 90;
				break;
		}
		
		// removeBlock calls this after taking the source block out of m_pBlockArray, so the new
		// bullet cannot hit the block it starts inside.
		Bullet thebullet = new Bullet(spx, spy);
		thebullet.setPosition(aBlock.getPosition());
		thebullet.setRotation(sdeg);
		addChild(thebullet, 3);
		
		m_pBulletArray.add(thebullet);
	}
	
	// Bullet managing function
	void checkBullets()
	{
		// Each bullet moves GB.BULLETSPEED times its direction and screen scale per tick; a hit
		// removes the block through removeBlock, which can fire another bullet from an arrow
		// block, so arrow blocks chain.
		for(int i = 0; i < m_pBulletArray.size(); i++)
		{
			Bullet	bullet = m_pBulletArray.get(i);
			boolean	deleted = false;

			float spx = bullet.getPosition().x + bullet.m_nDx * GB.BULLETSPEED * GB.g_fScaleX;
			float spy = bullet.getPosition().y + bullet.m_nDy * GB.BULLETSPEED * GB.g_fScaleY;
			
			bullet.setPosition(spx, spy);

			// Hit the boundary
			if(bullet.getPosition().x < 0 || bullet.getPosition().x >= GB.g_fSW || bullet.getPosition().y < 0 || bullet.getPosition().y >= GB.g_fSH)
			{
				this.removeChild(bullet, true);
				m_pBulletArray.remove(bullet);
				// The loop stops after any removal because the list has just shrunk; bullets after
				// this one move on the next tick.
				break;
			}
			
			// Check hitting block
			for(int j = 0 ;j < m_pBlockArray.size(); j++)
			{
				Block pBlock = m_pBlockArray.get(j);
				
				float ww = pBlock.getBoundingBox().size.width;
				float wh = pBlock.getBoundingBox().size.height;
				
				// hit block!
				if(spx >= pBlock.getPosition().x -  ww / 2 && spx <= pBlock.getPosition().x +  ww / 2)
					if(spy >= pBlock.getPosition().y -  wh / 2 && spy <= pBlock.getPosition().y +  wh / 2)
					{
						// Remove it from draw list
						this.removeChild(bullet, true);
						
						// Remov it from bullet array
						m_pBulletArray.remove(bullet);

						// remove block!
						removeBlock(pBlock);
						
						// The new position is tested as a single point, so a block is hit once the
						// bullet's centre enters its box.
						deleted = true;
						break;
					}
			}
			
			if(deleted)
       			break;
		}
	}
	
	// Remove vanish effect from draw list
	void checkRemoved()
	{
		// Drops at most one finished block per tick from both the layer and the list, stopping
		// because the removal shifts the list.
		for(int i = 0 ;i < m_pBoomedArray.size(); i++)
		{
			Block pBlock = m_pBoomedArray.get(i);
			
			if(pBlock.m_bRemoveDone)
			{
				this.removeChild(pBlock, true);
				
				m_pBoomedArray.remove(pBlock);
				
				break;
			}
		}
	}
	
	// Remove player effect
	void checkPlEffect()
	{
		// Removes at most one finished effect, then always adds a new one at the player's
		// position, so one effect is created every tick.
		for(int i = 0; i < m_pPlEffectArray.size(); i++)
		{
			PLEffect	ple = m_pPlEffectArray.get(i);
			
			if(ple.m_bPlayDone)
			{
				// remove it from array
				m_pPlEffectArray.remove(ple);
				
				// remove it from draw list
				this.removeChild(ple, true);
				break;
			}
		}
	
       	// Draw player effect(installing new one)
       	PLEffect ple = new PLEffect(m_pPlayer.getPosition().x, m_pPlayer.getPosition().y);
       	this.addChild(ple, 2);
       	
       	m_pPlEffectArray.add(ple);
	}
	
	// 게임타이머
	public void onTimer(float dt)
	{
		// time bouns
		if(m_nTimeBonus > 0) --m_nTimeBonus;
		
		// death condition
		if(m_pPlayer.getPosition().y < 0 && m_pBulletArray.size() == 0)
		{
			// play sound
			SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.die);
			
				// initialize game
	        	releasegame();
	        	// A fall below y 0 restarts the level only while no bullet is in flight; with
	        	// bullets still moving, the player keeps falling until they are gone.
	        	initgame();
				return;
		}
		
		// set an running animation
		if(m_bLeft)
		{
			// Left takes priority when both directions are held; the speed set here lasts only
			// this tick, since it is cleared at the end of onTimer.
			m_pPlayer.onLeft();
			m_pPlayer.m_xSpeed = -Player.WALK_SPEED;
		}
		else if(m_bRight)
		{
			m_pPlayer.onRight();
			m_pPlayer.m_xSpeed = Player.WALK_SPEED;
		}
		else
			m_pPlayer.setRunning(false);
		
		// jumping condition
		if(m_bJump && !m_pPlayer.m_bJumping && m_pPlayer.m_bCanJump)
			if(hittest(m_pPlayer.getPosition().x, m_pPlayer.getPosition().y - m_pPlayer.getBoundingBox().size.height - 1f))
			{
				// A jump needs the button held, no jump under way, zero vertical speed at the end
				// of the previous tick, and a block half the player's height plus one unit below
				// its feet.
				m_pPlayer.m_ySpeed += Player.JUMP_POWER;
				m_pPlayer.m_bJumping = true;
			}
		
		// gravity
		m_pPlayer.m_ySpeed -= Player.GRAVITY;
		// Gravity subtracts Player.GRAVITY every tick and the downward speed is capped at
		// Player.MAX_YSPEED.
		if(m_pPlayer.m_ySpeed < -Player.MAX_YSPEED) 
			m_pPlayer.m_ySpeed = -Player.MAX_YSPEED;
		
		// prohibited from going under the block, so play should stop
		if(underfeet() && !m_pPlayer.m_bJumping) 
			m_pPlayer.m_ySpeed = 0;
		
		// 다음의 좌표를 고려해본다
		float forecast_x = m_pPlayer.getPosition().x + m_pPlayer.m_xSpeed;
		// The next position is predicted from the speeds, then nudged one unit at a time out of
		// any block: ceiling first, then floor, then left and right walls.
		float forecast_y = m_pPlayer.getPosition().y + m_pPlayer.m_ySpeed;
		
		// (다음의 좌표로 이동하였을때) 천정을 벗어났는가를 보고 처리
		while(hittest(forecast_x, forecast_y + m_pPlayer.getBoundingBox().size.height / 2))
		{
			// Head inside a block: move down until clear and stop rising.
			forecast_y -= 1f;
			m_pPlayer.m_ySpeed = 0;
		}
		
		// (다음의 좌표로 이동하였을때) 지면을 벗어났는가를 보고 처리
		while(hittest(forecast_x, forecast_y + 1f - m_pPlayer.getBoundingBox().size.height / 2))
		{
			// Feet within one unit of a block: move up until clear, which lands the player, stops
			// sideways motion and ends the jump.
			forecast_y += 1f;
			m_pPlayer.m_ySpeed = 0;
			m_pPlayer.m_xSpeed = 0;
			m_pPlayer.m_bJumping = false;
		}

		
		// (다음의 좌표로 이동하였을때) 좌측으로 이동하였을때를 고려 - 벽에 걸리면 더이상 전진 불허
		while(hittest(forecast_x - m_pPlayer.getBoundingBox().size.width / 2, forecast_y))
		{
			// Each wall probe sits at the box edge at the player's centre height and pushes back
			// one unit per pass.
			forecast_x += 1f;
			m_pPlayer.m_xSpeed = 0;
		}
		
		// (다음의 좌표로 이동하였을때) 우측으로 이동하였을때를 고려 - 벽에 걸리면 더이상 전진 불허
		while(hittest(forecast_x + m_pPlayer.getBoundingBox().size.width / 2, forecast_y))
		{
			forecast_x -= 1f;
			m_pPlayer.m_xSpeed = 0;
		}

		// m_bCanJump is true only when vertical speed ends at exactly zero, as after landing or
		// while standing on a block.
		if(m_pPlayer.m_ySpeed == 0f)
			m_pPlayer.m_bCanJump = true;
		else
			m_pPlayer.m_bCanJump = false;
		
		m_pPlayer.setPosition(forecast_x, forecast_y);
		
		// Check the block
		checkBlocks();
		// Check the removed blocks
		checkRemoved();
		// Check the ready to vanish bullet
		checkBullets();
		// Check the ready to vanish player effect
		checkPlEffect();
		
		// Horizontal speed resets every tick, so movement continues only while a direction flag
		// stays set.
		m_pPlayer.m_xSpeed = 0f;
	}

	/**
	 * Inclusive on all four edges and measured from the rect's origin corner, not its centre.
	 */
	boolean isPointInRect(CGPoint pt, CGRect rect){
		if( pt.x <= rect.origin.x + rect.size.width && pt.x >= rect.origin.x && pt.y <= rect.origin.y + rect.size.height &&
				pt.y >= rect.origin.y )
			return true;
		return false;
	} 

	@Override
	public boolean ccTouchesBegan(MotionEvent event)
	{
		boolean judge;
		CGPoint 	touchPoint;
		
		boolean bJump, bLeft, bRight;
		
		bJump = bLeft = bRight = false;
		
		// Rebuilds all three flags from every pointer currently down, so a finger that has left a
		// button clears it; each pointer sets at most one flag, checked in jump, left, right
		// order.
		for(int i = 0; i < event.getPointerCount(); i ++)
		{
			touchPoint = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(i), event.getY(i)));
			
			judge = isPointInRect(touchPoint, m_pItemJump.getBoundingBox());
			if(judge){
				bJump = true;
				continue;
			}
			
			judge = isPointInRect(touchPoint, m_pItemLeft.getBoundingBox());
			if(judge){
				bLeft = true;
				continue;
			}
			
			judge = isPointInRect(touchPoint, m_pItemRight.getBoundingBox());
			if(judge){
				bRight = true;
				continue;
			}
		}
		
		m_bJump = bJump;
		m_bLeft = bLeft;
		m_bRight = bRight;
		
		return super.ccTouchesBegan(event);
	}
	
	@Override
	public boolean ccTouchesMoved(MotionEvent event)
	{
		boolean judge;
		CGPoint 	touchPoint;
		
		boolean bJump, bLeft, bRight;
		
		bJump = bLeft = bRight = false;
		
		// Same rebuild as ccTouchesBegan, so sliding a finger off a button releases it.
		for(int i = 0; i < event.getPointerCount(); i ++)
		{
			touchPoint = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(i), event.getY(i)));
			
			judge = isPointInRect(touchPoint, m_pItemJump.getBoundingBox());
			if(judge){
				bJump = true;
				continue;
			}
			
			judge = isPointInRect(touchPoint, m_pItemLeft.getBoundingBox());
			if(judge){
				bLeft = true;
				continue;
			}
			
			judge = isPointInRect(touchPoint, m_pItemRight.getBoundingBox());
			if(judge){
				bRight = true;
				continue;
			}
		}
		
		m_bJump = bJump;
		m_bLeft = bLeft;
		m_bRight = bRight;
		
		return super.ccTouchesMoved(event);
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event)
	{
		boolean 	judge;
		CGPoint 	touchPoint;
		
	    // Unlike the other two handlers this looks only at the pointer that changed: the masked
	    // action gives the event type and the pointer bits give its index.
	    int              action = event.getAction() & MotionEvent.ACTION_MASK;
	    final int pointerIndex = (event.getAction() & 
	        MotionEvent.ACTION_POINTER_ID_MASK ) 
	        >> MotionEvent.ACTION_POINTER_ID_SHIFT;

		touchPoint = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(pointerIndex), event.getY(pointerIndex)));
	    
		// A down sets, and an up or cancel clears, the single flag whose button contains that
		// pointer.
		switch (action) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			judge = isPointInRect(touchPoint, m_pItemJump.getBoundingBox());
			if(judge){
				m_bJump = true;
				break;
			}
			
			judge = isPointInRect(touchPoint, m_pItemLeft.getBoundingBox());
			if(judge){
				m_bLeft = true;
				break;
			}
			
			judge = isPointInRect(touchPoint, m_pItemRight.getBoundingBox());
			if(judge){
				m_bRight = true;
				break;
			}
			
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_POINTER_UP:
			judge = isPointInRect(touchPoint, m_pItemJump.getBoundingBox());
			if(judge){
				m_bJump = false;
				break;
			}
			
			judge = isPointInRect(touchPoint, m_pItemLeft.getBoundingBox());
			if(judge){
				m_bLeft = false;
				break;
			}
			
			judge = isPointInRect(touchPoint, m_pItemRight.getBoundingBox());
			if(judge){
				m_bRight = false;
				break;
			}
			
			break;
		}
		
		return super.ccTouchesEnded(event);
	}
	
	CCMenuItemImage newButton(String btnName, float x, float y, String selector)
	{
		// Loads btn/btn_NAME_u.png and btn/btn_NAME_d.png as the normal and pressed images, so
		// "reset" uses btn_reset_u.png; the selector names a method on this layer.
		CCMenuItemImage	btn = CCMenuItemImage.item("btn/btn_" + btnName + "_u.png", "btn/btn_" + btnName + "_d.png", this, selector);
		btn.setScaleX(GB.g_fScaleX);
		btn.setScaleY(GB.g_fScaleY);
		btn.setPosition(x, y);
		return btn;
	}
	
	CCSprite newSprite(String sName, float x, float y, int zOrder)
	{
		// Unlike newButton, this adds the sprite to the layer itself at the given z order.
		CCSprite sprite = CCSprite.sprite(sName + ".png");
		sprite.setScaleX(GB.g_fScaleX);
		sprite.setScaleY(GB.g_fScaleY);
		sprite.setPosition(x, y);
		this.addChild(sprite, zOrder);
		
		return sprite;
	}
	
}
