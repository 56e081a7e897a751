/*
 * Runs a spot-the-difference game on a SurfaceView, with __state choosing what logic() updates and
 * draw() paints: a welcome screen with difficulty and start buttons, or a play screen with two
 * stacked images, a timer bar, a hint button and circles on found differences. The constructor
 * decodes bitmaps and music players and reads image pairs, difference rects and timings from
 * GameResource. surfaceCreated lays out rects from the design constants, scales them to the real
 * surface and starts the draw thread. On the first welcome pass logic() calls scaleImage, which
 * rewrites the shared GameResource bitmaps and difference rects in place into screen coordinates
 * of the first image, so taps on the second image are shifted up by mapToFirst before matching.
 * startPlay and toNextLevel shuffle a set of pairs and toNextPair steps through them, while taps
 * move rects from __alLeave to __alFindOut; running out of pairs or time sets WIN or LOSE and
 * calls gameOver.
 */
package com.cyrinix.finddifference.view;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.cyrinix.finddifference.main.FindDifferenceActivity;
import com.cyrinix.finddifference.main.R;
import com.cyrinix.finddifference.main.SoundPlay;
import com.cyrinix.finddifference.resource.Constants;
import com.cyrinix.finddifference.resource.GameResource;
import com.cyrinix.finddifference.resource.International;
import com.cyrinix.finddifference.util.Application;
import com.cyrinix.finddifference.util.BackPlayer;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {
	/**
	 * Created lazily in surfaceCreated and started only if not already alive; surfaceDestroyed
	 * clears its flag, joins it and sets this field back to null, so the next surface gets a fresh
	 * thread.
	 */
	GameViewDrawThread	__gameViewDrawThread;
	/**
	 * Base time for the play clock: logic() takes elapsed seconds as now minus this value minus
	 * __pauseTime. startPlay, toNextLevel and every surfaceCreated reset it.
	 */
	private long				__gameStartTime;
	/**
	 * Last tap position; onTouchEvent fills it, and mapToFirst may rewrite __touchY into
	 * first-image coordinates before matching.
	 */
	int									__touchX;
	int									__touchY;
	
	/**
	 * Only WELCOME and PLAY have branches in draw, logic and onTouchEvent, so in WIN, LOSE or
	 * PAUSE nothing is updated, painted or handled here.
	 */
	private int 						__state;     //游戏的状态
	/**游戏的不同状态*/
	public static final int		WELCOME	= 0;
	public static final int		WIN			= 1;
	public static final int		LOSE		= 2;
	/**
	 * Inside this class PAUSE can only be set through setState.
	 */
	public static final int		PAUSE		= 3;
	public static final int		PLAY		= 4;
	/**
	 * The chosen level decides only the highlighted welcome button and the bubble settings;
	 * startPlay resets this field to EASY but leaves the bubble settings from the welcome tap in
	 * place.
	 */
	public static final int EASY = 1;  //简单
	public static final int MEDIUM = 2; //中等
	public static final int DIFFICULT = 3; //难
	

	/** 计时器，倒计时时间 */
	private int								__totalTime;
	private int								__leftTime;
	
	/**
	 * Seconds taken off __totalTime at each level. The constructor divides by it, so a zero value
	 * from GameResource throws ArithmeticException there.
	 */
	private int								__reduceTime;
	private final int					TIME	= 30;
	

	/**
	 * Cleared by gameOver so that later taps in the PLAY branch of onTouchEvent are ignored;
	 * startPlay and toNextLevel set it again.
	 */
	private boolean						__isPlay				= false;
 
	/**
	 * Used directly as the index into __bmpLeftNumber, which holds seven digit bitmaps, so the
	 * value must stay in 0..6; helpFind decrements it only while it is above zero.
	 */
	private int								__helpNum				= Constants.HELP_NUM;

	/**
	 * How long, in milliseconds, the level tip and the remaining-count tip stay on screen after
	 * their start times.
	 */
	public static final long	TIP_TIME				= 1000L;

	public static int			TIP_IMAGE_HEIGNT		= 50;
	public static int			BUTTON_PADDING			= 10;

	/** 游戏主界面背景 */
	Bitmap						__bmpTipbg;
	Bitmap						__bmpLeftbg;
	Bitmap						__bmpRotaLeftbg;
	Rect							__rectTipBg			= new Rect();
	Rect							__rectLeftBg		= new Rect();
	Rect							__rectRotaLeftBg	= new Rect();

	/** 画笔 */
	int							__textWidth			= 50;
	/**
	 * Its font metrics set the baseline offsets of the tip texts in surfaceCreated; the texts
	 * themselves are drawn with __tipPaint, which has the same size.
	 */
	Paint							__textPaint			= new Paint();

	/** 提示时间的开始时间 */
	long							__tipLevelStart;
	/**
	 * Set by findOut whenever differences remain; draw shows the remaining-count tip until
	 * TIP_TIME has passed.
	 */
	long						__tipLeaveTimeStart;
	/** 当前级别提示字符串 */
	String						__sLevelTip;
	/** 字体大小 */
	int							__textSize			= 20;
	/** 剩余多少图 */
	private int					__leaveNum;
	/** 剩余多少图提示字符串 */
	String					__tipLeaveStr;

	/** 图片透明度的变量 */
	int							__alpha				= 255;

	/** 设置难度级别 */
	int							__difficultLevel	= EASY;

	/** 是否添加泡泡 */
	boolean						__isAddBubble		= false;

	/** 泡泡的参数 */
	ArrayList<Bubble>			__alBubbles			= new ArrayList<Bubble>();
	/**
	 * One slot per decoded flower or petal drawable; initBubbles picks a random index below
	 * BITMAP_BUBBLE_NUM.
	 */
	Bitmap[]					__bmpBubble			= new Bitmap[BITMAP_BUBBLE_NUM];
	static final int			BITMAP_BUBBLE_NUM	= 6;
	/**
	 * surfaceCreated builds exactly BUBBLE_NUM bubbles, and draw and logic touch the first
	 * CURRENT_BUBBLE_NUM of them, so that count must never exceed this one.
	 */
	public static final int	BUBBLE_NUM			= 15;
	/**
	 * Static, so the count chosen by a medium or difficult tap carries over into every later game
	 * and any other instance. The easy button leaves it unchanged and only turns bubbles off.
	 */
	public static int			CURRENT_BUBBLE_NUM		= 10;
	/**泡泡的速率*/
	public static final int BUBBLE_SPEED = 6;

	/** 提示文字的绘画 */
	Paint							__tipPaint			= new Paint();

	/** 当前游戏进度 */
	int							__currentLevel;

	/** 游戏一共几关 */
	int							__totalLevel;

	/** 警报时间，fix为1/5 */
	int							__alarmTime			= 5;

	/** 是否开始播放警报声音 */
	boolean						__isAlarm			= false;

	/** 开始按钮 */
	Bitmap						__bmpStartButton;
	Rect							__rectStart			= new Rect();

	/** 开始按钮选中状态 */
	Bitmap						__bmpStartButtonSelecte;

	/** 是否按钮按下 */
	boolean						__isSelecteStart	= false;

	/** 难度级别图片 */
	Rect							__rectEasy			= new Rect();
	Rect							__rectMedium		= new Rect();
	Rect							__rectDifficult		= new Rect();

	/** 难度级别选中图片 */
	Bitmap						__bmpEasy;
	Bitmap						__bmpMedium;
	Bitmap						__bmpDifficult;

	Bitmap						__bmpEasySelected;
	Bitmap						__bmpMediumSelected;
	Bitmap						__bmpDifficultSelected;

	/** 时钟的位图 */
	Bitmap						__bmpTime;
	Rect							__rectTime			= new Rect();
	Rect							__rectNumberFrame	= new Rect();
	Rect							__rectFlag			= new Rect();

	Bitmap						__bmpNumberFrame;
	Bitmap						__bmpFlag;

	/** 剩余游戏数字 */
	Rect							__rectLeftNumber	= new Rect();
	/**
	 * Digit images for zero through six, indexed directly by __helpNum in draw.
	 */
	Bitmap[]					__bmpLeftNumber		= new Bitmap[7];

	/** 帮助按钮 */
	boolean						__isFindButtonSelecte	= false;
	Bitmap						__bmpFindButton;
	Bitmap						__bmpFindButtonSelected;
	Rect							__rectFindButton	= new Rect();

	/** 欢迎界面 */
	Rect							__rectWelcomeBackground	= new Rect();
	Bitmap						__bmpWelcomeBackground;

	/** 游戏界面背景 */
	Rect							__rectPlayBackground	= new Rect();
	Bitmap						__bmpPlayBackground;

	/** 时钟背景 */
	Rect							__rectTimeBackground	= new Rect();
	Bitmap						__bmpTimeBackground;

	/** seek barn图片与实际图片 */
	Bitmap						__bmpSeek;
	Bitmap						__bmpSeekBg;
	/**
	 * Rebuilt on every PLAY pass of logic as the left slice of __bmpSeek, widening with elapsed
	 * time; surfaceCreated seeds it one pixel wide so draw has a bitmap before the first logic
	 * pass.
	 */
	Bitmap						__bmpProgress;

	Rect							__rectSeekBg			= new Rect();

	/** 剩余游戏次数，进度条 */
	Rect							__rectRemain		= new Rect();

	/** 是否当前找到的图片消失 */
	boolean						__findCurrentOut;

	/** 第一张图片的rect */
	Rect							__rectFirstImage	= new Rect();

	/** 第二张图片的rect */
	Rect							__rectSecondImage	= new Rect();

	/**
	 * Set by findOut when the last difference of a pair is found. Once __endFindCurrentTime
	 * passes, logic calls toNextPair, which gives the final circle one second on screen.
	 */
	boolean						__isToNextPair;

	/**
	 * Ratios of the real surface to the Constants design size, computed from the full view height
	 * before the preload height is removed.
	 */
	float							__scaleWidth;
	float							__scaleHeight;
	/**
	 * Guards scaleImage so it runs once per view; running it again would scale and offset the
	 * shared GameResource rects a second time.
	 */
	boolean						__isScaleImage		= false;

	int							__textTipX;
	int							__textTipY;
	int							__textLeftX;
	int							__textLeftY;
	/**
	 * Reused for every circle in draw, so no Rect is allocated per frame.
	 */
	Rect							__tempRect			= new Rect();
	int							__width;
	/**
	 * View height minus the activity's preload height; bubble placement and the scaled backgrounds
	 * use it.
	 */
	int							__height;

	/** 图片的实际宽和高 */
	int							__gameImageWidth;
	/**
	 * Size of the first image rect after scaling; scaleImage fits every pair into a box of this
	 * size.
	 */
	int							__gameImageHeight;
	int							__currentIndex;
	int							__middlePaddingHeight;
	/**
	 * Used only as the pivot of the 90-degree canvas rotation for the remaining-count tip on
	 * rotated pairs.
	 */
	int							__middleImageY;
	/** 目前游戏的宽度,匹配游戏高度 */
	int							__gameWidth;
	int							__gameHeight;

	int							__gamePlayTime;
	long							__startFindCurrentTime;
	/**
	 * Deadline for the pair switch. After a find that is not the last, it still holds an older
	 * value (initially 0), so logic clears __findCurrentOut on its next pass.
	 */
	long							__endFindCurrentTime;

	/** 暂停的时间 */
	long							__pauseTime;

	/** 失败之后的时间 */
	long							__showErrorTimeStart;
	/**
	 * Drawn for one second after a miss, anchored at the horizontal centre of the view and the top
	 * of the second image.
	 */
	Bitmap						__bmpError;

	Rect							__rectError			= new Rect();
	/** 这个变量是用来控制在显示错误之前，触摸无效 */
	boolean						__touchAble			= true;

	/** 点击区域的宽和高 */
	int							__addWidth			= 5;
	/**
	 * Together with __addWidth, the size of the box centred on a tap that isIntersect tests
	 * against each difference rect. surfaceCreated resets both to 5 and scales them only when the
	 * width ratio is not 1.
	 */
	int							__addHeight			= 5;

	/** 找到不同之后的圆圈 */
	Bitmap						__bmpCircle;
	
	/**
	 * Divisor for the alarm threshold: with __totalTime at 100 seconds, __alarmTime is 20, and the
	 * alarm sounds once more than 80 seconds have been played.
	 */
	public static final int		ALARM_TIME			= 5;
	/** 进行绘图的画笔 */
	Paint							__imagePaint;
	
	/** 音乐播放器 */
	public BackPlayer			__gamePlayer;
	public BackPlayer			__welcomePlayer;
	/**
	 * Static and created by initSound, which must run before gameOver or the alarm in logic can
	 * play anything.
	 */
	public static SoundPlay		__soundPlay;
	public static final int		ID_SOUND_WIN		= 1;
	public static final int		ID_SOUND_LOSE		= 2;
	/**
	 * Keys given to loadSfx in initSound and to play in gameOver and logic.
	 */
	public static final int		ID_SOUND_ALARM		= 3;

	private Object __object;
	/**
	 * The same list object as GameResource's images, so scaleImage's replacements are seen by
	 * every holder of it; its indexes line up with __alDifference.
	 */
	ArrayList<ArrayList<Bitmap>> __alImages;
	
	ArrayList<ArrayList<Point>> __alImagePositions = new ArrayList<ArrayList<Point>>();
	
	/**
	 * The pairs chosen for the current level, in play order; each entry is a shared inner list
	 * from __alImages.
	 */
	ArrayList<ArrayList<Bitmap>> __playImages = new ArrayList<ArrayList<Bitmap>>();
	
	/**
	 * Inner lists that scaleImage rotated. draw tests __currentImages against it with contains,
	 * which compares lists element by element, so a copy holding the same bitmaps still matches.
	 */
	ArrayList<ArrayList<Bitmap>> __rotaImages = new ArrayList<ArrayList<Bitmap>>();
	
	/**
	 * Copy of the current pair's bitmap references: index 0 is drawn in the first image rect,
	 * index 1 in the second.
	 */
	ArrayList<Bitmap> __currentImages = new ArrayList<Bitmap>();
	
	/**
	 * Difference rects for each entry of __playImages at the same index, in first-image screen
	 * coordinates once scaleImage has run.
	 */
	ArrayList<ArrayList<Rect>> __playDifference = new ArrayList<ArrayList<Rect>>();
	
	/** 所有的找错区域 */
	ArrayList<ArrayList<Rect>> __alDifference;
	
	/** 当前已找到的找错区域 */
	// Taps add to it on the UI thread while the draw thread iterates it.
	CopyOnWriteArrayList<Rect> __alFindOut = new CopyOnWriteArrayList<Rect>();
	
	/** 当前剩余的找错区域 */
	ArrayList<Rect> __alLeave = new ArrayList<Rect>();
	
	/** 图片的总数，直接从GameResource那里拿到 */
	int __imageNum;
	
	/** 游戏进行中是几组图片 */
	int __totalImagePairs;
	
	Context __context;
	
	/**
	 * Decodes all UI bitmaps, takes the shared image and difference lists plus timing and hint
	 * settings from GameResource, and loads the two music players; GameResource must already be
	 * filled when the view is inflated.
	 */
	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Registers this view for surfaceCreated and surfaceDestroyed, which lay out the screen
		// and run the draw thread.
		getHolder().addCallback(this);

		//初始化对象
		__object = new Object();
		
		/** 绘制文字 */
		__textPaint.setTextSize(__textSize);
		__textPaint.setTextAlign(Paint.Align.CENTER);
		
		__context = context;
		__alImages = GameResource.instance().__images;
		__alDifference = GameResource.instance().__differences;
		__imageNum = GameResource.instance().getImagesNum();
		__helpNum = GameResource.instance().getHelpNum();
		__totalImagePairs = __imageNum;
		
		__totalTime = GameResource.instance().getFirstTime();
		
		//关数用除计算，例如：100/10 = 10关
		__reduceTime = GameResource.instance().getReduceTime();
		// When the first time is a multiple of the reduce time, toNextLevel reaches zero time
		// after exactly this many levels.
		__totalLevel = __totalTime/__reduceTime;
		
		/** 初始化泡泡的资源 */
		__bmpBubble[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.flower1);
		__bmpBubble[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.flower2);
		__bmpBubble[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.flower3);
		__bmpBubble[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.petal1);
		__bmpBubble[4] = BitmapFactory.decodeResource(context.getResources(), R.drawable.petal2);
		__bmpBubble[5] = BitmapFactory.decodeResource(context.getResources(), R.drawable.petal3);

		__bmpTipbg = BitmapFactory.decodeResource(context.getResources(), R.drawable.tipbg);
		__bmpLeftbg = BitmapFactory.decodeResource(context.getResources(), R.drawable.leftbg);
		/**图片旋转*/
		Matrix matrix = new Matrix();
		matrix.postRotate(90);
		// A copy of the remaining-count background turned 90 degrees with filtering; the original
		// bitmap is kept unchanged.
		__bmpRotaLeftbg = Bitmap.createBitmap(__bmpLeftbg, 0, 0, __bmpLeftbg.getWidth(), __bmpLeftbg.getHeight(), matrix, true);

		__bmpStartButton = BitmapFactory.decodeResource(context.getResources(), R.drawable.button_start);
		__bmpStartButtonSelecte = BitmapFactory.decodeResource(context.getResources(), R.drawable.button_start_select);

		__bmpLeftNumber[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.zero);
		__bmpLeftNumber[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.one);
		__bmpLeftNumber[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.two);
		__bmpLeftNumber[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.three);
		__bmpLeftNumber[4] = BitmapFactory.decodeResource(context.getResources(), R.drawable.four);
		__bmpLeftNumber[5] = BitmapFactory.decodeResource(context.getResources(), R.drawable.five);
		__bmpLeftNumber[6] = BitmapFactory.decodeResource(context.getResources(), R.drawable.six);

		__bmpFindButton = BitmapFactory.decodeResource(context.getResources(), R.drawable.button_find);
		__bmpFindButtonSelected = BitmapFactory.decodeResource(context.getResources(), R.drawable.button_find_selected);

		__bmpWelcomeBackground = BitmapFactory.decodeResource(context.getResources(), R.drawable.welcomebg);

		__bmpPlayBackground = BitmapFactory.decodeResource(context.getResources(), R.drawable.playbg);
		__bmpFlag = BitmapFactory.decodeResource(context.getResources(), R.drawable.flag);
		__bmpTimeBackground = BitmapFactory.decodeResource(context.getResources(), R.drawable.timebg);
		__bmpSeek = BitmapFactory.decodeResource(context.getResources(), R.drawable.seek);
		__bmpTime = BitmapFactory.decodeResource(context.getResources(), R.drawable.time);

		__bmpEasy = BitmapFactory.decodeResource(context.getResources(), R.drawable.button_easy);

		__bmpNumberFrame = BitmapFactory.decodeResource(context.getResources(), R.drawable.numberframe);
		__bmpEasySelected = BitmapFactory.decodeResource(context.getResources(), R.drawable.button_easy_selected);

		__bmpMedium = BitmapFactory.decodeResource(context.getResources(), R.drawable.button_medium);
		__bmpMediumSelected = BitmapFactory.decodeResource(context.getResources(), R.drawable.button_medium_selected);

		__bmpDifficult = BitmapFactory.decodeResource(context.getResources(), R.drawable.button_difficult);
		__bmpDifficultSelected = BitmapFactory.decodeResource(context.getResources(), R.drawable.button_difficult_selected);

		__bmpCircle = BitmapFactory.decodeResource(context.getResources(), R.drawable.circle);

		__bmpSeekBg = BitmapFactory.decodeResource(context.getResources(), R.drawable.seekbg);
		__bmpError = BitmapFactory.decodeResource(context.getResources(), R.drawable.button_quit);

		/** 自定义background */
		getHolder().setFormat(PixelFormat.TRANSLUCENT); // 使窗口支持透明度

		/** 设置图片透明度 */
		__imagePaint = new Paint();
		__imagePaint.setAntiAlias(true); //锯齿现象处理，也可以用setFilterBitmap(boolean)

		/** 设置tip的字体属性 */
		__tipPaint.setColor(Color.WHITE);
		__tipPaint.setTextSize(__textSize);
		__tipPaint.setTextAlign(Paint.Align.CENTER);

		try{
			AssetFileDescriptor afd = Application.loadAssetSound(Constants.SOUND_BACK2NEW);
			__gamePlayer = new BackPlayer(afd);
			__gamePlayer.load();
			AssetFileDescriptor afdBg = Application.loadAssetSound(Constants.SOUND_BG);
			__welcomePlayer = new BackPlayer(afdBg);
			__welcomePlayer.load();
		}catch(Exception ex){
			// A failed load is only printed. The players used later by startPlay, toWelcomView and
			// the surface callbacks are then whatever had been assigned before the throw.
			ex.printStackTrace();
		}
	}

	/**
	 * Static, so the three effects are loaded once into the shared __soundPlay under the ID_SOUND
	 * constants, independent of any view instance.
	 */
	public static void initSound(Context context){
		// 加载音效
		__soundPlay = new SoundPlay();
		__soundPlay.initSounds(context);
		__soundPlay.loadSfx(context, getSound(Constants.SOUND_WIN), ID_SOUND_WIN);
		__soundPlay.loadSfx(context, getSound(Constants.SOUND_LOSE), ID_SOUND_LOSE);
		__soundPlay.loadSfx(context, getSound(Constants.SOUND_ALARM), ID_SOUND_ALARM);
	}

	private static AssetFileDescriptor getSound(String soundName){
		return Application.loadAssetSound(soundName);
	}

	/**
	 * 从一个范围内随机取出n个不同的数字 range: 创建的数字范围，如从0~range-1 num: 取出数字的个数
	 */
	public int[] createNoRepeat(int range, int num){
		int tmpArray[] = new int[range];
		for(int i = 0; i < tmpArray.length; i ++){
			tmpArray[i] = i;
		}
		int[] results = new int[num];
		Random rd = new Random();
		int len = tmpArray.length;
		for(int i = results.length - 1; i >= 0; i --){
			// The remainder of a negative int is zero or negative, so abs brings it into 0..len-1.
			int tmpIndex = Math.abs(rd.nextInt() % len);
			len --;
			results[i] = tmpArray[tmpIndex];
			// Overwriting the chosen slot with the last live value keeps the first len slots free
			// of values already picked.
			tmpArray[tmpIndex] = tmpArray[len];
		}
		return results;
	}

	/**
	 * 
	 * 每局开始先打乱图片的顺序
	 */

	public void createRamdomImage(){
		__playImages.clear();
		__playDifference.clear();
		/** 随机生成imageNUM个位置 */
		int[] positions = createNoRepeat(__alImages.size(), __imageNum);
		for(int i = 0; i < __imageNum; i ++){
			int position = positions[i];
			__playImages.add(__alImages.get(position));
			__playDifference.add(__alDifference.get(position));
		}
	}

	/**
	 * 初始化泡泡的位置速度
	 */
	public void initBubbles(Bubble b){
		/** 设置泡泡图像 */
		int r = (int)(Math.random() * BITMAP_BUBBLE_NUM);
		b.__bmp = __bmpBubble[r];

		/** 初始化泡泡的位置 */
		b.__x = (int)(__gameWidth * Math.random());
		b.__y = (int)(__height * Math.random());

		/** 初始化泡泡的速率 */
		float v_x = (float)(Math.random() * BUBBLE_SPEED);
		float v_y = BUBBLE_SPEED - v_x;
		if(v_x == BUBBLE_SPEED || v_x == 0){
			v_x = v_y = BUBBLE_SPEED / 2;
		}
		b.__vX = (int)v_x;
		b.__vY = (int)v_y;

		b.setRange();
	}

	/**
	 * Only switches the state; unlike toWelcomView, it leaves the music alone.
	 */
	public void startWelcomView(){
		__state = WELCOME;
	}

	/**
	 * Order matters: pairs are shuffled before toNextPair reads __playImages, and __state becomes
	 * PLAY last, after every counter and flag has been reset.
	 */
	public void startPlay(){
		__gamePlayer.loadAndPlay();
		__welcomePlayer.stop();

		__gameStartTime = System.currentTimeMillis();
		// Restores the base pair count, discarding any growth from toNextLevel.
		setImageNum(GameResource.instance().getImagesNum());
		/**游戏开始，乱序图片 */
		createRamdomImage();

		__currentIndex = 0;
		__difficultLevel = EASY;
		__touchAble = true;
		__isPlay = true;
		__helpNum = GameResource.instance().getHelpNum();
		__gamePlayTime = 0;
		__findCurrentOut = false;
		__isToNextPair = false;
		__pauseTime = 0;
		__currentLevel = 1;
		__isAlarm = false;

		/**透明度的改进*/
		__imagePaint.setAlpha(__alpha);
		/**游戏时间的重置*/
		__totalTime = GameResource.instance().getFirstTime();
		__alarmTime = __totalTime / ALARM_TIME;
		toNextPair();
		__state = PLAY;
	}

	public void toWelcomView(){
		__state = WELCOME;
		__gamePlayer.stop();
		__welcomePlayer.loadAndPlay();
	}

	/**
	 * Plays the win or lose effect according to the current state, then asks the owning
	 * FindDifferenceActivity for its result dialog, so the context must be that activity. Clearing
	 * __isPlay stops taps; __state stays WIN or LOSE, so logic and draw do nothing afterwards.
	 */
	public void gameOver(){
		if(__state == WIN) // 赢得游戏
		__soundPlay.play(ID_SOUND_WIN, 0);
		if(__state == LOSE) // 时间到了
		__soundPlay.play(ID_SOUND_LOSE, 0);
		//打开游戏对话框
		((FindDifferenceActivity)__context).showResultDialog();
		__isPlay = false;
	}
	
	/**
	 * 进入下一组图像
	 */
	private void toNextPair() {
		/** 已进行的组数小于总组数 */
		if(__currentIndex < __totalImagePairs){
			/**移除上一组图像得信息*/
			__currentImages.clear();
			// Cleared before the new pair is loaded, so circles from the old pair are not drawn
			// over the new images.
			__alFindOut.clear();
			__alLeave.clear();
			
			__currentImages.addAll(__playImages.get(__currentIndex));
			// The remaining count used for tips starts at the pair's number of differences and
			// drops by one with each findOut.
			__leaveNum = __playDifference.get(__currentIndex).size();
			__alLeave.addAll(__playDifference.get(__currentIndex));
			__currentIndex++;
		}else{
			__state = WIN;
			gameOver();
		}
		
	}

	/**
	 * 到下一关
	 */
	public void toNextLevel(){
		__totalTime -= __reduceTime;
		if(__totalTime > 0){
			__currentLevel += 1;
			__alarmTime = __totalTime / ALARM_TIME;
			
			// Grows the pair count by the add number, capped at the number of loaded pairs: with
			// 20 loaded, 18 plus an add of 5 gives 20.
			if(__imageNum < GameResource.instance().__images.size()){
				__imageNum += GameResource.instance().getAddNum();
				/** 当超过图片总数时，只能取总数 */
				if(__imageNum > GameResource.instance().__images.size()){
					__imageNum = GameResource.instance().__images.size();
				}
				__totalImagePairs = __imageNum;
			}
			/**开始绘图*/
			__gameStartTime = System.currentTimeMillis();
			/**随机关卡中图片得顺序*/
			createRamdomImage();
			/**设置切换到下一关得提示*/
			__sLevelTip = International.Instance().getValue(R.string.current_level).replace("$", __currentLevel + "");
			__tipLevelStart = System.currentTimeMillis();
			/**初始化游戏得各种参数*/
			__currentIndex = 0;
			__isPlay = true;
			__helpNum = GameResource.instance().getHelpNum();
			__state = PLAY;
			__gamePlayTime = 0;
			__findCurrentOut = false;
			__isToNextPair = false;
			__isAlarm = false;
			__pauseTime = 0;
			
			// Must follow createRamdomImage, which rebuilt __playImages for this level.
			toNextPair();
			__imagePaint.setAlpha(__alpha);
			/** 切换下一关卡 */
			__gameStartTime = System.currentTimeMillis();
			__state = PLAY;
		}else{
			__state = WIN;
			gameOver();
		}
		
	}

	/**
	 * Paints one frame for the welcome or play state; other states paint nothing. The start and
	 * hint highlight flags set by taps are cleared here after being drawn, so a pressed button
	 * shows for a single frame.
	 */
	public void draw(Canvas canvas){
		switch(__state){
			/**游戏欢迎界面*/
		case WELCOME:
			canvas.drawBitmap(__bmpWelcomeBackground, __rectWelcomeBackground.left, __rectWelcomeBackground.top, null);
			
			canvas.drawBitmap(__bmpFlag, __rectFlag.left, __rectFlag.top, null);
			if(__difficultLevel == EASY)
			canvas.drawBitmap(__bmpEasySelected, __rectEasy.left, __rectEasy.top, null);
			else
			canvas.drawBitmap(__bmpEasy, __rectEasy.left, __rectEasy.top, null);
			if(__difficultLevel == MEDIUM)
			canvas.drawBitmap(__bmpMediumSelected, __rectMedium.left, __rectMedium.top, null);
			else
			canvas.drawBitmap(__bmpMedium, __rectMedium.left, __rectMedium.top, null);
			if(__difficultLevel == DIFFICULT)
			canvas.drawBitmap(__bmpDifficultSelected, __rectDifficult.left, __rectDifficult.top, null);
			else
			canvas.drawBitmap(__bmpDifficult, __rectDifficult.left, __rectDifficult.top, null);
			if(__isSelecteStart){
				System.out.println("isSelect ture-------");
				canvas.drawBitmap(__bmpStartButtonSelecte, __rectStart.left, __rectStart.top, null);
				__isSelecteStart = false;
			}
			else
			canvas.drawBitmap(__bmpStartButton, __rectStart.left, __rectStart.top, null);
			break;
		/**游戏界面*/
		case PLAY:
			/**背景图片*/
			canvas.drawBitmap(__bmpPlayBackground, __rectPlayBackground.left, __rectPlayBackground.top, null);

			/**绘制游戏图片*/
			if(__currentImages.size() > 0){
				canvas.drawBitmap(__bmpTimeBackground, __rectTimeBackground.left, __rectTimeBackground.top, null);
				canvas.drawBitmap(__bmpTime, __rectTime.left, __rectTime.top, null);
				/**进度条*/
				canvas.drawBitmap(__bmpSeekBg, __rectSeekBg.left, __rectSeekBg.top, null);
				// Drawn over the bar's background from the same corner; its width comes from
				// logic.
				canvas.drawBitmap(__bmpProgress, __rectSeekBg.left, __rectSeekBg.top, null);
				
				/**线索按钮*/
				if(__isFindButtonSelecte){
					canvas.drawBitmap(__bmpFindButtonSelected, __rectFindButton.left, __rectFindButton.top, null);
					__isFindButtonSelecte = false;
				}else canvas.drawBitmap(__bmpFindButton, __rectFindButton.left, __rectFindButton.top, null);
				/**剩余线索框*/
				canvas.drawBitmap(__bmpNumberFrame, __rectNumberFrame.left, __rectNumberFrame.top, null);
				/**剩余线索数*/
				canvas.drawBitmap(__bmpLeftNumber[__helpNum], __rectLeftNumber.left, __rectLeftNumber.top, null);

				// Centres each bitmap in its rect: with left 10, width 300 and a 280-pixel bitmap,
				// x is 10 + 150 - 140 = 20.
				canvas.drawBitmap(__currentImages.get(0), __rectFirstImage.left + __rectFirstImage.width() / 2 - __currentImages.get(0).getWidth() / 2, __rectFirstImage.top
				        + __rectFirstImage.height() / 2 - __currentImages.get(0).getHeight() / 2, null);

				canvas.drawBitmap(__currentImages.get(1), __rectSecondImage.left + __rectSecondImage.width() / 2 - __currentImages.get(1).getWidth() / 2, __rectSecondImage.top
				        + __rectSecondImage.height() / 2 - __currentImages.get(1).getHeight() / 2, null);

				__imagePaint.setAntiAlias(true);
				// The copy-on-write list gives this loop a snapshot, so a tap that adds a rect
				// mid-frame cannot break the iteration.
				for(Rect r : __alFindOut){
					__tempRect.left = r.left;
					__tempRect.right = r.right;
					__tempRect.top = r.top;
					__tempRect.bottom = r.bottom;
					canvas.drawBitmap(__bmpCircle, null, __tempRect, __imagePaint);

					/** 第二张图片上的对应位置 */
					__tempRect.top += __rectSecondImage.top - __rectFirstImage.top;
					__tempRect.bottom += __rectSecondImage.top - __rectFirstImage.top;
					canvas.drawBitmap(__bmpCircle, null, __tempRect, __imagePaint);
				}

				/** 绘制气泡 */
				if(__isAddBubble){
					for(int i = 0; i < CURRENT_BUBBLE_NUM; i ++){
						__alBubbles.get(i).onDraw(canvas);
					}
				}

				/** 绘制剩余提示文字 */
				if(System.currentTimeMillis() < __tipLeaveTimeStart + TIP_TIME){

					// For rotated pairs the same tip is drawn turned 90 degrees about (__width /
					// 2, __middleImageY); save and restore keep the rotation from reaching later
					// drawing.
					if(__rotaImages.contains(__currentImages)){
						/** 图片旋转 */
						canvas.save();
						canvas.rotate(90, __width / 2, __middleImageY);
						canvas.drawBitmap(__bmpLeftbg, __rectLeftBg.left, __rectLeftBg.top, null);
						canvas.drawText(__tipLeaveStr, __textLeftX, __textLeftY, __tipPaint);
						canvas.restore();
					}else{
						canvas.drawBitmap(__bmpLeftbg, __rectLeftBg.left, __rectLeftBg.top, null);
						canvas.drawText(__tipLeaveStr, __textLeftX, __textLeftY, __tipPaint);
					}

				}
				
				/**显示错误*/
				if(System.currentTimeMillis() < __showErrorTimeStart + 1000){
					canvas.drawBitmap(__bmpError, __width/2, __rectSecondImage.top, null);
				}else{
					/** 设置触摸有效 */
					__touchAble = true;
				}

				/** 切换关卡的提示 */
				if(System.currentTimeMillis() < __tipLevelStart + TIP_TIME){

					canvas.drawBitmap(__bmpTipbg, __rectTipBg.left, __rectTipBg.top, null);
					canvas.drawText(__sLevelTip, __textTipX, __textTipY, __tipPaint);

				}

			}
			
			break;
		}
	}

	/**
	 * 暂时不用
	 * @param canvas
	 */
	public void showTips(Canvas canvas){

	}

	/**
	 * 游戏流程与逻辑
	 */
	public void logic(){
		switch(__state){

		case WELCOME:
			if(!__isScaleImage){
				__isScaleImage = true;
				scaleImage();
			}

			break;

		case PLAY:
			/**当游戏中添加暂停时，这时要减去pausetime*/
			__gamePlayTime = (int)((System.currentTimeMillis() - __gameStartTime - __pauseTime) / 1000);

			if(__gamePlayTime >= __totalTime){
				/** 时间用完，游戏失败 */
				System.out.println("__gamePlayTime:" + __gamePlayTime + "__totalTime:" + __totalTime);
				__state = LOSE;
				gameOver();
				// Returning keeps the rest of the tick from running on a finished game.
				return;
			}

			/** 时间条显示 */
			__leftTime = __totalTime - __gamePlayTime;
			/**这里要加1，不然就会出错了*/
			int progressWidth = (int)((float)__rectSeekBg.width() * (__gamePlayTime) / __totalTime) + 1;
			__bmpProgress = Bitmap.createBitmap(__bmpSeek, 0, 0, progressWidth, __rectSeekBg.height());

			/** 判断已找到的图片是否需要消失 */
			if(__findCurrentOut){
				// After a find, taps stay blocked until this deadline; a pending pair switch
				// happens here and its flag is cleared afterwards.
				if(System.currentTimeMillis() > __endFindCurrentTime){
					__findCurrentOut = false;
					if(__isToNextPair){
						toNextPair();
						__isToNextPair = false;
					}
				}
			}

			/** 自动生成气泡 */
			if(__isAddBubble){
				for(int i = 0; i < CURRENT_BUBBLE_NUM; i ++){
					__alBubbles.get(i).logic();
				}
			}

			/** 闹钟 */
			if(!__isAlarm && __gamePlayTime > __totalTime - __alarmTime){
				__soundPlay.play(ID_SOUND_ALARM, 0);
				__isAlarm = true;
			}
			break;
		}
	}

	/**
	 * 帮助查找
	 */
	public void helpFind(){
		if(__alLeave.size() > 0 && __helpNum > 0 && !__findCurrentOut){
			__isFindButtonSelecte = true;
			findOut(__alLeave.size() - 1);
			__helpNum--;
		}
	}
	
	/**
	 * findout到找到的图片
	 * @param index 找到不同的序列号
	 */
	public void findOut(int index){
		__findCurrentOut = true;
		__alFindOut.add(__alLeave.get(index));
		
		Log.i("GameView", "click rect:left:"+__alLeave.get(index).left+"right:"+__alLeave.get(index).right
				+"top:"+__alLeave.get(index).top+"bottom"+__alLeave.get(index).bottom);
		
		/**移除寻找到的不同*/
		__alLeave.remove(index);
		__leaveNum --;
		/**剩余不同大于0时，显示剩余找错的数目*/
		if(__leaveNum > 0){
			String sTimeTip = International.Instance().getValue(R.string.msg_leavenum);
			__tipLeaveStr = sTimeTip.replace("$", __leaveNum + "");
			__tipLeaveTimeStart = System.currentTimeMillis();
		}

		if(__alLeave.size() == 0){
			__isToNextPair = true;
			__startFindCurrentTime = System.currentTimeMillis();
			__endFindCurrentTime = __startFindCurrentTime + 1000;
		}
	}	
	
	public int getPlayTime(){
		return __gamePlayTime;
	}
	
	/**
	 * On the welcome screen any touch action inside a button counts; in play only ACTION_DOWN
	 * counts, and only when no find is pending. It always returns true, so the view keeps
	 * receiving the gesture.
	 */
	public boolean onTouchEvent(MotionEvent event){

	
		switch(__state){
		case WELCOME:
	
			if(__rectEasy.contains((int)event.getX(), (int)event.getY())){
				__isAddBubble = false;
				__difficultLevel = EASY;
			}else
			if(__rectMedium.contains((int)event.getX(), (int)event.getY())){
				// Medium shows 7 bubbles and difficult shows all 15; both change only the bubble
				// settings and the highlighted button.
				CURRENT_BUBBLE_NUM = 7;
				__isAddBubble = true;
				__difficultLevel = MEDIUM;
			}else
			if(__rectDifficult.contains((int)event.getX(), (int)event.getY())){
				CURRENT_BUBBLE_NUM = BUBBLE_NUM;
				__isAddBubble = true;
				__difficultLevel = DIFFICULT;
			}else
			if(__rectStart.contains((int)event.getX(), (int)event.getY())){
				__isSelecteStart = true;
				startPlay();

			}

			break;

		case PLAY:
			/** 第二次点击不起作用 */
			if(!__isPlay)
				break;
			
			if(!__findCurrentOut && event.getAction() == MotionEvent.ACTION_DOWN){

				if(__rectFindButton.contains((int)event.getX(), (int)event.getY())){
					helpFind();
				}else
				if(__touchAble){

					__touchX = (int)event.getX();
					__touchY = (int)event.getY();

					// Taps outside both pictures are ignored and do not count as a miss.
					if(!__rectFirstImage.contains(__touchX, __touchY) && !__rectSecondImage.contains(__touchX, __touchY))
						break;

					boolean find = false;
					for(int i = 0; i < __alLeave.size(); i ++){
						// __touchY is reloaded from the event on every pass because mapToFirst
						// shifts it in place; without this, a tap on the second image would be
						// shifted again for each rect.
						__touchY = (int)event.getY();
						
						if(event.getY() > __rectSecondImage.top){
							mapToFirst();
						}
						
						if(isIntersect(__alLeave.get(i), __touchX, __touchY)){
							find = true;
							findOut(i);
						}
					}
					// A miss disables taps and starts the one-second error display; draw turns
					// taps back on.
					if(!find){
						/**暂时以提示框的形式进行显示*/
						__touchAble = false;
						__showErrorTimeStart = System.currentTimeMillis();
					}
					
				}
				
			}

			break;
		}
		

		return true;
	}

	/**
	 * 判断点击处的坐标是否是图片不同区域
	 * @param r
	 * @param x
	 * @param y
	 * @return
	 */
	private boolean isIntersect(Rect r, int x, int y) {
		
		int x1 = r.left;
		int y1 = r.top;
		int w1 = r.width();
		int h1 = r.height();
		int x2 = x - __addWidth / 2;
		int y2 = y - __addHeight / 2;
		int w2 = __addWidth;
		int h2 = __addHeight;

		boolean intersect = (x1 < x2 || x1 < x2 + w2) && (x1 > x2 || x1 + w1 > x2)
				&& (y1 < y2 || y1 < y2 + h2) && (y1 > y2 || y1 + h1 > y2);
		
		return intersect;
	}
	
	/**
	 * 将第二张图片的坐标值统一映射到第一张上
	 */
	public void mapToFirst(){
		__touchY = __touchY - __rectSecondImage.top + __rectFirstImage.top;
	}

	/**
	 * @return the totalTime
	 */
	public int getTotalTime(){
		return __totalTime;
	}

	public int getHelpNum(){
		return __helpNum;
	}

	/**
	 * 返回当前状态
	 * @return
	 */
	public int getState(){
		return __state;
	}

	public int getCurrentLevel(){
		return __currentLevel;
	}

	public int getTotalLevel(){
		return __totalLevel;
	}

	public void setState(int state){
		__state = state;
	}

	/**
	 * Replaces rather than adds to the paused total, so the caller must pass the full paused time
	 * since __gameStartTime.
	 */
	public void setPauseTime(long pauseTime){
		this.__pauseTime = pauseTime;
	}
	
	/**
	 * Sets both the number of pairs to pick and the pair count that toNextPair compares
	 * __currentIndex against.
	 */
	public void setImageNum(int imageNum){
		__imageNum = imageNum;
		__totalImagePairs = imageNum;
	}

	/**
	 * Empty, so a size change after creation does not lay the screen out again.
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height){
	}

	/**
	 * 将rect按比例放大
	 * 
	 */
	public Rect createScaleRect(Rect source, float scaleWidth, float scaleHeight){
		source.left = (int)(source.left * scaleWidth);
		source.right = (int)(source.right * scaleWidth);

		source.top = (int)(source.top * scaleHeight);
		source.bottom = (int)(source.bottom * scaleHeight);

		return source;
	}

	/**
	 * 将读入的图片进行缩放
	 */
	public void scaleImage(){
		
		for(int i = 0; i < __alImages.size(); i ++){

			ArrayList<Rect> alTemp = __alDifference.get(i);
			ArrayList<Bitmap> alBitmap = __alImages.get(i);

			int tempWidth = __alImages.get(i).get(0).getWidth();
			int tempHeight = __alImages.get(i).get(0).getHeight();

			// An exact fit needs no scaling; the rects are only offset by the box corner.
			if(tempWidth == __gameImageWidth && tempHeight == __gameImageHeight){
				for(Rect r : alTemp){
					r.left += __rectFirstImage.left;
					r.right += __rectFirstImage.left;
					r.top += __rectFirstImage.top;
					r.bottom += __rectFirstImage.top;
				}
			}else{
				// spanX is the horizontal gap if the image is drawn upright, rSpanX the gap if it
				// is rotated, when its height becomes its width. For a 200x400 image in a 300x220
				// box, spanX is 100 and rSpanX is -100, so rotation is chosen; for 400x300, spanX
				// is -100 and rSpanX is 0, so it stays upright.
				int spanX = __gameImageWidth - tempWidth;

				int rSpanX = __gameImageWidth - tempHeight;

				float scalX = (float)__gameImageWidth / tempWidth;
				float scalY = (float)__gameImageHeight / tempHeight;

				float rScalX = (float)__gameImageWidth / tempHeight;
				float rScalY = (float)__gameImageHeight / tempWidth;

				/** 比较图片旋转和正常放大之后哪个图片空出来的位置小 */
				if(spanX > rSpanX){

					// The smaller ratio keeps the whole rotated image inside the box: 200x400 into
					// 300x220 gives rScalX 0.75 and rScalY 1.1, so the scale is 0.75.
					float scale = 0;

					/** 在比较之后，一旦确定要旋转之后放大，图片的不同点坐标也就需要旋转 */
					if(rScalX < rScalY)
						scale = rScalX;
					else
						scale = rScalY;
					
					Matrix matrix = new Matrix();
					matrix.postRotate(90);
					// Rotates, then scales; createBitmap with this matrix moves the result back to
					// the origin, so the new bitmap is the old height by the old width, times the
					// scale.
					matrix.postScale(scale, scale);

					alBitmap.set(0, Bitmap.createBitmap(alBitmap.get(0), 0, 0, alBitmap.get(0).getWidth(), alBitmap.get(0).getHeight(), matrix, false));
					alBitmap.set(1, Bitmap.createBitmap(alBitmap.get(1), 0, 0, alBitmap.get(1).getWidth(), alBitmap.get(1).getHeight(), matrix, false));
					
					//保存旋转过的图片，为了后面的判断图片是否旋转
					__rotaImages.add(alBitmap);

					// When the width ratio wins, the image fills the box width and is centred
					// vertically, so the vertical offset adds half the unused height; the other
					// branch centres horizontally instead, matching the centring in draw.
					if(scale == rScalX){
						for(Rect r : alTemp){
							int left = r.left;
							int right = r.right;
							int top = r.top;
							int bottom = r.bottom;

							// A clockwise quarter turn maps a point (x, y) of an image H pixels
							// tall to (H - y, x), so the new left and right come from the old
							// bottom and top, and the new top and bottom from the old left and
							// right.
							r.left = tempHeight - bottom;
							r.top = left;
							r.right = tempHeight - top;
							r.bottom = right;

							r.left = (int)(r.left * scale + __rectFirstImage.left);
							r.right = (int)(r.right * scale + __rectFirstImage.left);
							// Uses the height of the bitmap already replaced above, which is the
							// size that draw centres.
							r.bottom = (int)(r.bottom * scale + __rectFirstImage.top + __rectFirstImage.height() / 2 - alBitmap.get(0).getHeight() / 2);
							r.top = (int)(r.top * scale + __rectFirstImage.top + __rectFirstImage.height() / 2 - alBitmap.get(0).getHeight() / 2);
						}
					}else{
						for(Rect r : alTemp){
							int left = r.left;
							int right = r.right;
							int top = r.top;
							int bottom = r.bottom;

							r.left = tempHeight - bottom;
							r.top = left;
							r.right = tempHeight - top;
							r.bottom = right;

							r.left = (int)(r.left * scale + __rectFirstImage.left + __rectFirstImage.width() / 2 - alBitmap.get(0).getWidth() / 2);
							r.right = (int)(r.right * scale + __rectFirstImage.left + __rectFirstImage.width() / 2 - alBitmap.get(0).getWidth() / 2);
							r.bottom = (int)(r.bottom * scale + __rectFirstImage.top);
							r.top = (int)(r.top * scale + __rectFirstImage.top);
						}
					}

				}else{
					float scale = 0;
					// Upright case: the smaller ratio keeps the whole image in the box; 400x300
					// into 300x220 gives 0.75 and 0.733, so the scale is 0.733.
					if(scalX < scalY)
						scale = scalX;
					else
						scale = scalY;
					/** 读入两张图片 */
					alBitmap.set(0, Bitmap.createScaledBitmap(alBitmap.get(0), (int)(tempWidth * scale), (int)(tempHeight * scale), false));
					alBitmap.set(1, Bitmap.createScaledBitmap(alBitmap.get(1), (int)(tempWidth * scale), (int)(tempHeight * scale), false));

					// Same centring rule as the rotated case, without the coordinate swap.
					if(scale == scalX){
						for(Rect r : alTemp){
							r.left = (int)(r.left * scale + __rectFirstImage.left);
							r.right = (int)(r.right * scale + __rectFirstImage.left);
							r.bottom = (int)(r.bottom * scale + __rectFirstImage.top + __rectFirstImage.height() / 2 - alBitmap.get(0).getHeight() / 2);
							r.top = (int)(r.top * scale + __rectFirstImage.top + __rectFirstImage.height() / 2 - alBitmap.get(0).getHeight() / 2);
						}
					}else{
						for(Rect r : alTemp){
							r.left = (int)(r.left * scale + __rectFirstImage.left + __rectFirstImage.width() / 2 - alBitmap.get(0).getWidth() / 2);
							r.right = (int)(r.right * scale + __rectFirstImage.left + __rectFirstImage.width() / 2 - alBitmap.get(0).getWidth() / 2);
							r.bottom = (int)(r.bottom * scale + __rectFirstImage.top);
							r.top = (int)(r.top * scale + __rectFirstImage.top);
						}
					}

				}
			}
		}
	}

	/**
	 * Lays out every rect from the design constants, and rescales rects, bitmaps, text size and
	 * tap box when the surface width differs from the design width. It then derives the text and
	 * image positions, rebuilds the bubbles, loads a pair when no game is running, and starts the
	 * draw thread and the welcome music.
	 */
	public void surfaceCreated(SurfaceHolder holder){
		/**
         *从Activity获取到预加载图片的高度
         *绘制高度要去掉预加载图片高度
         */
		int __preloadHeight = ((FindDifferenceActivity)__context).getPreloadHeight();
		__width = getWidth();
		__height = getHeight();
		

		__scaleWidth = (float)__width / Constants.SCREEN_WIDHT;
		__scaleHeight = (float)__height / Constants.SCREEN_HEIGHT;
		

		// Only the drawable height loses the preload strip; the scale ratios above were taken from
		// the full height.
		__height = __height - __preloadHeight;

		/** 进程条rect */
		__rectSeekBg.left = Constants.SEEK_BACKGROUND_LEFT;
		__rectSeekBg.right = Constants.SEEK_BACKGROUND_RIGHT;
		__rectSeekBg.top = Constants.SEEK_BACKGROUND_TOP;
		__rectSeekBg.bottom = Constants.SEEK_BACKGROUND_BOTTOM;
		/** 帮助 */
		__rectFindButton.left = Constants.FIND_BUTTON_LEFT;
		__rectFindButton.right = Constants.FIND_BUTTON_RIGHT;
		__rectFindButton.top = Constants.FIND_BUTTON_TOP;
		__rectFindButton.bottom = Constants.FIND_BUTTON_BOTTOM;
		/** 剩余次数 */
		__rectRemain.left = Constants.FIND_REMAIN_LEFT;
		__rectRemain.right = 270;
		__rectRemain.top = Constants.FIND_REMAIN_TOP;
		__rectRemain.bottom = Constants.FIND_REMAIN_BOTTOM;

		//第一张图片的绘画点
		__rectFirstImage.left = Constants.FIRST_IMAGE_LEFT;
		__rectFirstImage.right = Constants.FIRST_IMAGE_RIGHT;
		__rectFirstImage.top = Constants.FIRST_IMAGE_TOP;
		__rectFirstImage.bottom = Constants.FIRST_IMAGE_BOTTOM;
		//第二张图片的绘画点
		__rectSecondImage.left = Constants.SECOND_IMAGE_LEFT;
		__rectSecondImage.right = Constants.SECOND_IMAGE_RIGHT;
		__rectSecondImage.top = Constants.SECOND_IMAGE_TOP;
		__rectSecondImage.bottom = Constants.SECOND_IMAGE_BOTTOM;
		
		/** 难度级别 */
		__rectEasy.left = Constants.BUTTON_EASY_LEFT;
		__rectEasy.right = Constants.BUTTON_EASY_RIGHT;
		__rectEasy.top = Constants.BUTTON_EASY_TOP;
		__rectEasy.bottom = Constants.BUTTON_EASY_BOTTOM;

		__rectMedium.left = Constants.BUTTON_MEDIUM_LEFT;
		__rectMedium.right = Constants.BUTTON_MEDIUM_RIGHT;
		__rectMedium.top = Constants.BUTTON_MEDIUM_TOP;
		__rectMedium.bottom = Constants.BUTTON_MEDIUM_BOTTOM;

		__rectDifficult.left = Constants.BUTTON_DIFFICULT_LEFT;
		__rectDifficult.right = Constants.BUTTON_DIFFICULT_RIGHT;
		__rectDifficult.top = Constants.BUTTON_DIFFICULT_TOP;
		__rectDifficult.bottom = Constants.BUTTON_DIFFICULT_BOTTOM;

		/** 开始按钮 */
		__rectStart.left = Constants.BUTTON_START_LEFT;
		__rectStart.right = Constants.BUTTON_START_RIGHT;
		__rectStart.top = Constants.BUTTON_START_TOP;
		__rectStart.bottom = Constants.BUTTON_START_BOTTOM;

		/** 时间栏 */
		__rectTime.left = Constants.TIME_LEFT;
		__rectTime.right = Constants.TIME_RIGHT;
		__rectTime.top = Constants.TIME_TOP;
		__rectTime.bottom = Constants.TIME_BOTTOM;

		/** 时间背景栏 */
		__rectTimeBackground.left = Constants.TIME_BACKGROUND_LEFT;
		__rectTimeBackground.right = Constants.TIME_BACKGROUND_RIGNT;
		__rectTimeBackground.top = Constants.TIME_BACKGROUND_TOP;
		__rectTimeBackground.bottom = Constants.TIME_BACKGROUND_BOTTOM;

		/** 剩余不同图片框 */
		__rectNumberFrame.left = Constants.NUMBER_FRAME_LEFT;
		__rectNumberFrame.right = Constants.NUMBER_FRAME_RIGNT;
		__rectNumberFrame.top = Constants.NUMBER_FRAME_TOP;
		__rectNumberFrame.bottom = Constants.NUMBER_FRAME_BOTTOM;

		/** 国旗 */
		__rectFlag.left = Constants.FLAG_LEFT;
		__rectFlag.right = Constants.FLAG_RIGHT;
		__rectFlag.top = Constants.FLAG_TOP;
		__rectFlag.bottom = Constants.FLAG_BOTTOM;

		/** 剩余数字 */
		__rectLeftNumber.left = Constants.NUMBER_LEFT;
		__rectLeftNumber.right = Constants.NUMBER_RIGHT;
		__rectLeftNumber.top = Constants.NUMBER_TOP;
		__rectLeftNumber.bottom = Constants.NUMBER_BOTTOM;

		/** 提示图片 */
		__rectTipBg.left = Constants.TIP_BACKGROUND_LEFT;
		__rectTipBg.right = Constants.TIP_BACKGROUND_RIGHT;
		__rectTipBg.top = Constants.TIP_BACKGROUND_TOP;
		__rectTipBg.bottom = Constants.TIP_BACKGROUND_BOTTOM;

		__rectLeftBg.left = Constants.LEFT_BACKGROUND_LEFT;
		__rectLeftBg.right = Constants.LEFT_BACKGROUND_RIGHT;
		__rectLeftBg.top = Constants.LEFT_BACKGROUND_TOP;
		__rectLeftBg.bottom = Constants.LEFT_BACKGROUND_BOTTOM;

		__rectRotaLeftBg.right = Constants.LEFT_BACKGROUND_LEFT;
		__rectRotaLeftBg.left = Constants.LEFT_BACKGROUND_RIGHT;
		__rectRotaLeftBg.bottom = Constants.LEFT_BACKGROUND_TOP;
		__rectRotaLeftBg.top = Constants.LEFT_BACKGROUND_BOTTOM;

		/** 封面图 */
		__rectWelcomeBackground.left = 0;
		__rectWelcomeBackground.right = __width;
		__rectWelcomeBackground.top = 0;
		__rectWelcomeBackground.bottom = getHeight() - __preloadHeight;

		/** 游戏图片的背景 */
		__rectPlayBackground.left = 0;
		__rectPlayBackground.right = __width;
		__rectPlayBackground.top = 0;
		__rectPlayBackground.bottom = getHeight() - __preloadHeight;

		/** 错误框 */
		__rectError.left = Constants.RECT_ERROR_LEFT;
		__rectError.right = Constants.RECT_ERROR_RIGHT;
		__rectError.top = Constants.RECT_ERROR_TOP;
		__rectError.bottom = Constants.RECT_ERROR_BOTTOM;

		// The tap box and the text size start from their 320x480 values too, so a surface created
		// again is not scaled twice.
		__addWidth = 5;
		__addHeight = 5;
		__textSize = 20;
		

		// Scaling is triggered by the width ratio alone; a surface with the design width but a
		// different height keeps the design sizes.
		if(__scaleWidth != 1){
			System.out.println();
			System.out.println("ScaleWidth:" + __scaleWidth);
			// createScaleRect changes the rect itself, and reloading every rect from Constants
			// above keeps a repeated surface creation from scaling twice. Bitmaps are rescaled
			// from their current copies to the rect size, so their final size still matches.
			__rectSeekBg = createScaleRect(__rectSeekBg, __scaleWidth, __scaleHeight);
			__bmpSeek = Bitmap.createScaledBitmap(__bmpSeek, __rectSeekBg.width(), __rectSeekBg.height(), true);
			__bmpSeekBg = Bitmap.createScaledBitmap(__bmpSeekBg, __rectSeekBg.width(), __rectSeekBg.height(), true);

			__rectFindButton = createScaleRect(__rectFindButton, __scaleWidth, __scaleHeight);
			__bmpFindButton = Bitmap.createScaledBitmap(__bmpFindButton, __rectFindButton.width(), __rectFindButton.height(), true);
			__bmpFindButtonSelected = Bitmap.createScaledBitmap(__bmpFindButtonSelected, __rectFindButton.width(), __rectFindButton.height(), true);
			
			__rectRemain = createScaleRect(__rectRemain, __scaleWidth, __scaleHeight);
			
			__rectFirstImage = createScaleRect(__rectFirstImage, __scaleWidth, __scaleHeight);
			
			__rectSecondImage = createScaleRect(__rectSecondImage, __scaleWidth, __scaleHeight);
			
			__rectEasy = createScaleRect(__rectEasy, __scaleWidth, __scaleHeight);
			__bmpEasy = Bitmap.createScaledBitmap(__bmpEasy, __rectEasy.width(), __rectEasy.height(), true);
			__bmpEasySelected = Bitmap.createScaledBitmap(__bmpEasySelected, __rectEasy.width(), __rectEasy.height(), true);

			__rectMedium = createScaleRect(__rectMedium, __scaleWidth, __scaleHeight);
			__bmpMedium = Bitmap.createScaledBitmap(__bmpMedium, __rectMedium.width(), __rectMedium.height(), true);
			__bmpMediumSelected = Bitmap.createScaledBitmap(__bmpMediumSelected, __rectMedium.width(), __rectMedium.height(), true);

			__rectDifficult = createScaleRect(__rectDifficult, __scaleWidth, __scaleHeight);
			__bmpDifficult = Bitmap.createScaledBitmap(__bmpDifficult, __rectDifficult.width(), __rectDifficult.height(), true);
			__bmpDifficultSelected = Bitmap.createScaledBitmap(__bmpDifficultSelected, __rectDifficult.width(), __rectDifficult.height(), true);

			/** start button */
			__rectStart = createScaleRect(__rectStart, __scaleWidth, __scaleHeight);
			__bmpStartButton = Bitmap.createScaledBitmap(__bmpStartButton, __rectStart.width(), __rectStart.height(), true);
			__bmpStartButtonSelecte = Bitmap.createScaledBitmap(__bmpStartButtonSelecte, __rectStart.width(), __rectStart.height(), true);

			/** time */
			__rectTime = createScaleRect(__rectTime, __scaleWidth, __scaleHeight);
			__bmpTime = Bitmap.createScaledBitmap(__bmpTime, __rectTime.width(), __rectTime.height(), true);

			/** time background */
			__rectTimeBackground = createScaleRect(__rectTimeBackground, __scaleWidth, __scaleHeight);
			__bmpTimeBackground = Bitmap.createScaledBitmap(__bmpTimeBackground, __rectTimeBackground.width(), __rectTimeBackground.height(), true);

			/** number frame */
			__rectNumberFrame = createScaleRect(__rectNumberFrame, __scaleWidth, __scaleHeight);
			__bmpNumberFrame = Bitmap.createScaledBitmap(__bmpNumberFrame, __rectNumberFrame.width(), __rectNumberFrame.height(), true);

			/** flag */
			__rectFlag = createScaleRect(__rectFlag, __scaleWidth, __scaleHeight);
			__bmpFlag = Bitmap.createScaledBitmap(__bmpFlag, __rectFlag.width(), __rectFlag.height(), true);

			/** left number */
			__rectLeftNumber = createScaleRect(__rectLeftNumber, __scaleWidth, __scaleHeight);

			for(int i = 0; i < __bmpLeftNumber.length; i ++){
				__bmpLeftNumber[i] = Bitmap.createScaledBitmap(__bmpLeftNumber[i], __rectLeftNumber.width(), __rectLeftNumber.height(), true);
			}

			/** tip backgound */
			__rectTipBg = createScaleRect(__rectTipBg, __scaleWidth, __scaleHeight);
			__bmpTipbg = Bitmap.createScaledBitmap(__bmpTipbg, __rectTipBg.width(), __rectTipBg.height(), true);

			/** left backgound left */
			__rectLeftBg = createScaleRect(__rectLeftBg, __scaleWidth, __scaleHeight);
			__bmpLeftbg = Bitmap.createScaledBitmap(__bmpLeftbg, __rectLeftBg.width(), __rectLeftBg.height(), true);

			/** left backgound right */
			__rectRotaLeftBg = createScaleRect(__rectRotaLeftBg, __scaleWidth, __scaleHeight);
			__bmpRotaLeftbg = Bitmap.createScaledBitmap(__bmpRotaLeftbg, __rectRotaLeftBg.width(), __rectRotaLeftBg.height(), true);

			/** text */
			__textSize = (int)(__textSize * __scaleHeight);
			__textPaint.setTextSize(__textSize);
			__tipPaint.setTextSize(__textSize);
			
			// The backgrounds match __height, which already excludes the preload strip.
			__bmpWelcomeBackground = Bitmap.createScaledBitmap(__bmpWelcomeBackground, __width, __height, true);
			__bmpPlayBackground = Bitmap.createScaledBitmap(__bmpPlayBackground, __width, __height, true);
			
			__addWidth = (int)(__addWidth * __scaleWidth);
			__addHeight = (int)(__addHeight * __scaleHeight);
			
			/** error */
			__rectError = createScaleRect(__rectError, __scaleWidth, __scaleHeight);
			__bmpError = Bitmap.createScaledBitmap(__bmpError, __rectError.width(), __rectError.height(), true);

		}

		Paint.FontMetricsInt fm = __textPaint.getFontMetricsInt();
		
		/** 文字提示框的计算 */
		__textTipX = __rectTipBg.left + __rectTipBg.width() / 2;
		// Adding the descent to the centre line places the baseline so the text sits roughly
		// centred vertically in the box.
		__textTipY = __rectTipBg.top + __rectTipBg.height() / 2 + fm.descent;
		
		__textLeftX = __rectLeftBg.left + __rectLeftBg.width() / 2;
		__textLeftY = __rectLeftBg.top + __rectLeftBg.height() / 2 + fm.descent;
		
		__gameImageWidth = __rectFirstImage.right - __rectFirstImage.left;
		__gameImageHeight = __rectFirstImage.bottom - __rectFirstImage.top;
		
		// On the 320x480 layout the gap is 246 - 238 = 8 and __middleImageY is 250.
		__middlePaddingHeight = __rectSecondImage.top - __rectFirstImage.bottom;
		__middleImageY = __rectSecondImage.top + __middlePaddingHeight / 2;
		
		__gameWidth = __width;

		__bmpProgress = Bitmap.createBitmap(__bmpSeek, 0, 0, 1, __rectSeekBg.height());

		/** 初始化泡泡 */
		__alBubbles.clear();
		for(int i = 0; i < BUBBLE_NUM; i ++){
			__alBubbles.add(new Bubble(this));
		}

		for(int i = 0; i < BUBBLE_NUM; i ++){
			initBubbles(__alBubbles.get(i));
		}
		
		// A game in progress keeps its pairs when the surface is created again.
		if(__state != PLAY){
			__currentImages.clear();
			createRamdomImage();
			// These references are taken before scaleImage replaces bitmaps in the shared lists;
			// startPlay loads fresh ones through toNextPair.
			__currentImages.addAll(__playImages.get(0));
		}
		
		/** 启动绘画SurfaceView绘画线程*/
		if(__gameViewDrawThread == null)
			__gameViewDrawThread = new GameViewDrawThread(this);
		__gameViewDrawThread.flag = true;
		if(!__gameViewDrawThread.isAlive())
		__gameViewDrawThread.start();
		
		// Welcome music starts on every surface creation, whatever the current state.
		__welcomePlayer.play();
		__gameStartTime = System.currentTimeMillis();

	}

	/**
	 * Stops both players, then clears the thread flag and joins, retrying on interrupt, so the
	 * thread has ended before this callback returns; nulling the field lets surfaceCreated build a
	 * new thread.
	 */
	public void surfaceDestroyed(SurfaceHolder holder){
		System.out.println("-----------surfacedestroyed---------");
			__welcomePlayer.stop();
			__gamePlayer.stop();
		if(__gameViewDrawThread!=null && __gameViewDrawThread.isAlive()){
			__gameViewDrawThread.flag = false;
			boolean retry = true;
			while (retry) {
				try {
					__gameViewDrawThread.join();
					retry = false;
				} catch( InterruptedException e){
				}
			}
			__gameViewDrawThread = null;
		}
	}
	
}
