// Device stand-in: the phone a libGDX AndroidApplication runs on under Robolectric. It launches the
// activity (with the game-server stand-in up first, and every sound file playable by Robolectric's
// media player), drives frames through ShadowGLSurfaceView (with ShadowGLES20 and the EGL stand-ins
// in com.google.android.gles_jni there is no GPU), feeds a user's input through the host (touches as
// MotionEvents, the back key as KeyEvents, presses on Android dialog buttons) and tells what the
// screen holds: the current libGDX Screen, open Android dialogs, and the visible scene2d actors, or
// that the app killed its process and whether an alarm of its own starts it again. An activity the
// app starts for a result runs in front of it, and its result goes back to the app. The report also
// shows the puzzle board of a GameScreen (see Board) and each activity the app started that nothing
// here runs (a browser, store or mail app), as a user sees it come up. The device's
// browser opens the pages of the Twitter stand-in that the app opens (its authentication page) in
// front of the app, and hands the app the links of its own that a page sends the browser on to;
// other links the app opens are only recorded.
package com.veldevo.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasSprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;

import standin.server.GameServerStandIn;
import standin.twitter.TwitterStandIn;

public final class Device {
	/** Length of one frame, in real time and on the main looper's clock. */
	public static final int FRAME_MILLIS = 16;
	/** Lines of a dialog's message that report() shows. */
	public static final int MESSAGE_LINES = 4;

	/**
	 * A visible scene2d actor: its text or atlas region name (or null), bounds on its stage, the
	 * screen point of its centre, and whether a touch there reaches it (the stage's hit test lands
	 * on it, inside it, on a group holding it or, for a text, on an actor beside it in its group,
	 * not on something else such as a dialog's cover).
	 */
	public record Shown(Actor actor, int depth, String type, String text, String region, float x, float y,
			float width, float height, int screenX, int screenY, boolean reached) {
	}

	/** An open Android dialog; buttons are numbered from 1 in this order by {@link #dialog(int)}. */
	public record Open(Dialog dialog, String title, String message, List<String> buttons) {
	}

	private final ActivityController<? extends AndroidApplication> controller;
	private long downTime;
	// The activities the app started, in order, until a report tells of them.
	private final Queue<Intent> opened;
	/** The browser's page in front of the app (its address and text), or null. */
	private String browserPage;

	private Device(ActivityController<? extends AndroidApplication> controller, Queue<Intent> opened) {
		this.controller = controller;
		this.opened = opened;
	}

	/** Launches the activity as the system would (create, start, resume, visible) and draws the first frame. */
	public static Device launch(Class<? extends AndroidApplication> activity) {
		return launch(activity, null);
	}

	public static Device launch(Class<? extends AndroidApplication> activity, Intent intent) {
		// The app's server and Twitter are there before the app starts, so the client's URLs name them.
		try {
			GameServerStandIn.instance();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		TwitterStandIn.instance();
		// The media player here plays nothing; every sound file it is given counts as playable. At a
		// track's end Robolectric's player restarts a looping track while the restart it already
		// queued stays, so queued restarts double with every loop: here the end drops what is queued.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
			ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo();
			info.events.clear();
			info.scheduleEventAtOffset(info.duration, (player, shadow) -> {
				shadow.doStop();
				if (player.isLooping()) {
					shadow.setCurrentPosition(0);
					shadow.doStart();
				} else {
					shadow.invokeCompletionListener();
				}
			});
			return info;
		});
		Queue<Intent> opened = new ConcurrentLinkedQueue<>();
		ShadowInstrumentation.getInstrumentation().addMonitor(new Instrumentation.ActivityMonitor() {
			@Override
			public Instrumentation.ActivityResult onStartActivity(Intent started) {
				opened.add(started);
				return null;
			}
		});
		Device device = new Device(Robolectric.buildActivity(activity, intent).setup(), opened);
		shadowOf(Looper.getMainLooper()).idle();
		device.frames(1);
		return device;
	}

	public AndroidApplication activity() {
		return controller.get();
	}

	public ActivityController<? extends AndroidApplication> controller() {
		return controller;
	}

	private View view() {
		return ((AndroidGraphics) activity().getGraphics()).getView();
	}

	private ShadowGLSurfaceView surface() {
		return Shadow.extract(view());
	}

	// ----- frames

	/** Draws n frames, FRAME_MILLIS apart; the main looper runs what is due after each. A killed process draws none. */
	public void frames(int n) {
		for (int i = 0; i < n && !isKilled(); i++) {
			long end = System.nanoTime() + FRAME_MILLIS * 1_000_000L;
			surface().drawFrame();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MILLIS));
			runStartedForResult();
			openBrowserPage();
			long left = end - System.nanoTime();
			if (left > 0) {
				try {
					Thread.sleep(left / 1_000_000L, (int) (left % 1_000_000L));
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					return;
				}
			}
		}
	}

	/** Draws frames until the condition holds, at most maxFrames; tells whether it held. */
	public boolean until(BooleanSupplier condition, int maxFrames) {
		for (int i = 0; i < maxFrames; i++) {
			if (condition.getAsBoolean()) return true;
			frames(1);
		}
		return condition.getAsBoolean();
	}

	// ----- lifecycle

	/** The user leaves the app (home key): the activity pauses and stops. */
	public void pause() {
		withGlThread(() -> controller.pause().stop());
	}

	/** The user comes back to the app (from the browser's page too). */
	public void resume() {
		browserPage = null;
		controller.restart().resume();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The activity is gone: finished, destroyed, or its process killed. */
	public boolean isFinished() {
		return activity().isFinishing() || activity().isDestroyed() || isKilled();
	}

	/** The app killed its own process (android.os.Process.killProcess): nothing of it runs any more. */
	public boolean isKilled() {
		return ShadowProcess.wasKilled(Process.myPid());
	}

	/**
	 * When an alarm the app set starts one of its activities again (System.currentTimeMillis
	 * time), or -1 if none is set.
	 */
	public long relaunchAt() {
		AlarmManager alarms = (AlarmManager) activity().getSystemService(Context.ALARM_SERVICE);
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
			if (alarm.operation != null && shadowOf(alarm.operation).isActivity()
					&& activity().getPackageName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getPackageName()))
				return alarm.triggerAtTime;
		}
		return -1;
	}

	// AndroidGraphics.pause and destroy wait on the UI thread for the GL thread's next frame, so
	// while a lifecycle step runs, a second thread draws whenever the UI thread waits.
	private void withGlThread(Runnable step) {
		Thread ui = Thread.currentThread();
		ShadowGLSurfaceView surface = surface();
		AtomicBoolean done = new AtomicBoolean();
		Thread gl = new Thread(() -> {
			while (!done.get()) {
				Thread.State state = ui.getState();
				if (state == Thread.State.WAITING || state == Thread.State.TIMED_WAITING) surface.drawFrame();
				else LockSupport.parkNanos(200_000L);
			}
		}, "GLThread stand-in");
		gl.start();
		try {
			step.run();
		} finally {
			done.set(true);
			try {
				gl.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	// An activity that finished goes through pause, stop and destroy, as the system does.
	private void settle() {
		shadowOf(Looper.getMainLooper()).idle();
		if (activity().isFinishing() && !activity().isDestroyed()) withGlThread(() -> controller.pause().stop().destroy());
	}

	// An activity the app started for a result (such as another app's sign-in page) comes in front
	// while the app goes behind; when it finishes, its result goes back to the app, which comes back.
	private void runStartedForResult() {
		ShadowActivity.IntentForResult started = shadowOf(activity()).peekNextStartedActivityForResult();
		if (started == null || started.intent.getComponent() == null) return;
		Class<? extends Activity> type;
		try {
			type = Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			return;
		}
		shadowOf(activity()).getNextStartedActivityForResult();
		opened.remove(started.intent);
		pause();
		Activity other = Robolectric.buildActivity(type, started.intent).setup().get();
		shadowOf(activity()).callOnActivityResult(started.requestCode, shadowOf(other).getResultCode(), shadowOf(other).getResultIntent());
		resume();
	}

	// A page of the Twitter stand-in that the app opens comes in front in the browser while the app
	// goes behind. When the page sends the browser on to a link the app's filters take (the
	// login's callback), the system hands the link to the running app and the app comes back; any
	// other page stays in front until the user comes back (back or resume).
	private void openBrowserPage() {
		ShadowActivity.IntentForResult started = shadowOf(activity()).peekNextStartedActivityForResult();
		String url = started == null ? null : started.intent.getDataString();
		if (!Intent.ACTION_VIEW.equals(started == null ? null : started.intent.getAction()) || url == null
				|| !url.startsWith(TwitterStandIn.instance().address() + "/")) return;
		shadowOf(activity()).getNextStartedActivityForResult();
		opened.remove(started.intent);
		pause();
		try {
			HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
			page.setInstanceFollowRedirects(false);
			String location = page.getHeaderField("Location");
			if (page.getResponseCode() / 100 == 3 && location != null) {
				Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(location)).addCategory(Intent.CATEGORY_BROWSABLE);
				ResolveInfo target = activity().getPackageManager().resolveActivity(link, 0);
				if (target != null && target.activityInfo.name.equals(activity().getClass().getName())) {
					controller.newIntent(link.setClassName(target.activityInfo.packageName, target.activityInfo.name));
					resume();
					return;
				}
			}
			InputStream body = page.getResponseCode() < 400 ? page.getInputStream() : page.getErrorStream();
			String text = body == null ? "" : new String(body.readAllBytes(), StandardCharsets.UTF_8);
			browserPage = url + "\n" + text.replaceAll("<title>.*?</title>", "").replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
		} catch (IOException e) {
			browserPage = url + "\nThe page can't be reached.";
		}
	}

	/** The browser's page in front of the app, its address and then its text on a line of its own; null when the app is in front. */
	public String browserPage() {
		return browserPage;
	}

	// ----- input

	/** A tap at a screen point (pixels of the libGDX view, y down): down, a frame, up, a frame. */
	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(1);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(1);
	}

	/** A drag through the points x1, y1, x2, y2, ...: down at the first, a move to each next, up at the last, a frame after each. */
	public void drag(float... points) {
		if (points.length < 4 || points.length % 2 != 0) throw new IllegalArgumentException("a drag needs two points or more");
		touch(MotionEvent.ACTION_DOWN, points[0], points[1]);
		frames(1);
		for (int i = 2; i < points.length; i += 2) {
			touch(MotionEvent.ACTION_MOVE, points[i], points[i + 1]);
			frames(1);
		}
		touch(MotionEvent.ACTION_UP, points[points.length - 2], points[points.length - 1]);
		frames(1);
	}

	/** Taps the centre of the first visible actor whose text or region name is the given one. */
	public void tap(String textOrRegion) {
		for (Shown shown : actors()) {
			if (textOrRegion.equals(shown.text()) || textOrRegion.equals(shown.region())) {
				tap(shown.screenX(), shown.screenY());
				return;
			}
		}
		throw new IllegalStateException("nothing visible shows " + textOrRegion);
	}

	/** Whether a visible actor shows the text or region name and a tap at its centre would reach it. */
	public boolean canTap(String textOrRegion) {
		for (Shown shown : actors()) {
			if ((textOrRegion.equals(shown.text()) || textOrRegion.equals(shown.region())) && shown.reached()) return true;
		}
		return false;
	}

	/** Whether a visible actor shows the text or region name. */
	public boolean shows(String textOrRegion) {
		for (Shown shown : actors()) {
			if (textOrRegion.equals(shown.text()) || textOrRegion.equals(shown.region())) return true;
		}
		return false;
	}

	/**
	 * Where to tap the topmost visible actor with the text or region: itself if a tap reaches it, or
	 * the button a label with the text is on; null if a tap reaches neither.
	 */
	public Shown reachable(String textOrRegion) {
		List<Shown> actors = actors();
		Shown found = null;
		for (Shown shown : actors) {
			if (textOrRegion.equals(shown.region()) && shown.reached()) found = shown;
			if (!textOrRegion.equals(shown.text())) continue;
			for (Shown button : actors) {
				if (button.actor() == shown.actor().getParent() && button.reached()) found = button;
			}
		}
		return found;
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN) {
			// A dialog's window takes the touches a user makes while it shows.
			if (!dialogs().isEmpty()) throw new IllegalStateException("an Android dialog is open; answer it first");
			downTime = now;
		}
		View view = view();
		int[] at = new int[2];
		view.getLocationInWindow(at);
		MotionEvent event = MotionEvent.obtain(downTime, now, action, x + at[0], y + at[1], 0);
		activity().dispatchTouchEvent(event);
		event.recycle();
	}

	/** The back key, pressed and released: to the browser's page if one is in front (the app comes back), else to the open dialog if any, else to the activity. */
	public void back() {
		long now = SystemClock.uptimeMillis();
		KeyEvent down = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0);
		KeyEvent up = new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0);
		if (browserPage != null) {
			resume();
			return;
		}
		List<Open> open = dialogs();
		if (!open.isEmpty()) {
			Dialog dialog = open.get(open.size() - 1).dialog();
			dialog.dispatchKeyEvent(down);
			// Robolectric leaves a dialog's window unattached, so nothing tracks the key: the up is
			// marked as following the down, as the window's key dispatcher state would mark it.
			if (dialog.getWindow().getDecorView().getKeyDispatcherState() == null)
				up = KeyEvent.changeFlags(up, up.getFlags() | KeyEvent.FLAG_TRACKING);
			dialog.dispatchKeyEvent(up);
		} else {
			activity().dispatchKeyEvent(down);
			// A press lasts a frame at least, so a screen that polls whether the key is down sees it.
			frames(1);
			activity().dispatchKeyEvent(up);
		}
		settle();
		if (!isFinished()) frames(1);
	}

	/** Presses button n (from 1, in the order {@link #dialogs()} lists them) of the last open dialog. */
	public void dialog(int n) {
		List<Button> buttons = buttons(lastDialog());
		if (n < 1 || n > buttons.size()) throw new IllegalArgumentException("the dialog has " + buttons.size() + " buttons");
		press(buttons.get(n - 1));
	}

	/** Presses the button with the given text on the last open dialog. */
	public void dialog(String text) {
		for (Button button : buttons(lastDialog())) {
			if (button.getText().toString().equals(text)) {
				press(button);
				return;
			}
		}
		throw new IllegalArgumentException("the dialog has no button " + text);
	}

	/** Types the text into the text field of the last open dialog, as a user's keyboard would (the field's text becomes it). */
	public void type(String text) {
		EditText field = editText(lastDialog().getWindow().getDecorView());
		if (field == null) throw new IllegalStateException("the dialog has no text field");
		field.setText(text);
	}

	private static EditText editText(View view) {
		if (view instanceof EditText) return (EditText) view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				EditText found = editText(((ViewGroup) view).getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}

	private Dialog lastDialog() {
		List<Open> open = dialogs();
		if (open.isEmpty()) throw new IllegalStateException("no Android dialog is open");
		return open.get(open.size() - 1).dialog();
	}

	private void press(Button button) {
		button.performClick();
		settle();
		if (!isFinished()) frames(1);
	}

	// ----- what the screen holds

	/** The current libGDX Screen, if the ApplicationListener is a Game. */
	public Screen screen() {
		ApplicationListener listener = activity().getApplicationListener();
		return listener instanceof Game ? ((Game) listener).getScreen() : null;
	}

	/** The Android dialogs showing, oldest first. */
	public List<Open> dialogs() {
		List<Open> open = new ArrayList<>();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (!dialog.isShowing()) continue;
			String title = str(((ShadowDialog) Shadow.extract(dialog)).getTitle());
			String message = null;
			if (dialog instanceof AlertDialog) {
				title = str(shadowOf((AlertDialog) dialog).getTitle());
				message = str(shadowOf((AlertDialog) dialog).getMessage());
			}
			List<String> buttons = new ArrayList<>();
			for (Button button : buttons(dialog)) buttons.add(button.getText().toString());
			open.add(new Open(dialog, title, message, buttons));
		}
		return open;
	}

	// The buttons a user sees in the dialog's window (an AlertDialog's own and those of a custom view), in layout order.
	private static List<Button> buttons(Dialog dialog) {
		List<Button> buttons = new ArrayList<>();
		if (dialog.getWindow() != null) collectButtons(dialog.getWindow().getDecorView(), buttons);
		return buttons;
	}

	private static void collectButtons(View view, List<Button> out) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof Button) {
			if (((Button) view).getText().length() > 0) out.add((Button) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectButtons(((ViewGroup) view).getChildAt(i), out);
		}
	}

	/**
	 * The scene2d stages in use: Stage fields of the current Screen (or of the ApplicationListener
	 * when there is none) and of the objects in its other fields, then the stages that take input.
	 */
	public List<Stage> stages() {
		Set<Stage> stages = Collections.newSetFromMap(new IdentityHashMap<>());
		List<Stage> found = new ArrayList<>();
		Object owner = screen() != null ? screen() : activity().getApplicationListener();
		for (Object value : fieldValues(owner)) {
			if (value instanceof Stage) {
				if (stages.add((Stage) value)) found.add((Stage) value);
			} else if (value != null && !isLibrary(value.getClass())) {
				for (Object inner : fieldValues(value)) if (inner instanceof Stage && stages.add((Stage) inner)) found.add((Stage) inner);
			}
		}
		InputProcessor input = Gdx.input == null ? null : Gdx.input.getInputProcessor();
		List<InputProcessor> processors = new ArrayList<>();
		if (input instanceof InputMultiplexer) for (InputProcessor p : ((InputMultiplexer) input).getProcessors()) processors.add(p);
		else processors.add(input);
		for (InputProcessor p : processors) if (p instanceof Stage && stages.add((Stage) p)) found.add((Stage) p);
		return found;
	}

	private static boolean isLibrary(Class<?> type) {
		String name = type.getName();
		return type.isArray() || type.isPrimitive() || name.startsWith("java.") || name.startsWith("android.")
				|| name.startsWith("com.badlogic.") || name.startsWith("com.esotericsoftware.");
	}

	static List<Object> fieldValues(Object owner) {
		List<Object> values = new ArrayList<>();
		if (owner == null) return values;
		for (Class<?> type = owner.getClass(); type != null && !isLibrary(type); type = type.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) || field.getType().isPrimitive()) continue;
				try {
					field.setAccessible(true);
					values.add(field.get(owner));
				} catch (ReflectiveOperationException | RuntimeException e) {
					// a field that can't be read holds nothing to show
				}
			}
		}
		return values;
	}

	/** The visible actors of every stage, parents before children. */
	public List<Shown> actors() {
		List<Shown> shown = new ArrayList<>();
		for (Stage stage : stages()) for (Actor child : stage.getRoot().getChildren().toArray(Actor.class)) collect(stage, child, 0, shown);
		return shown;
	}

	private static void collect(Stage stage, Actor actor, int depth, List<Shown> out) {
		// A hidden or fully transparent actor shows nothing, nor does anything in it.
		if (!actor.isVisible() || actor.getColor().a == 0) return;
		Vector2 a = actor.localToStageCoordinates(new Vector2(0, 0));
		Vector2 b = actor.localToStageCoordinates(new Vector2(actor.getWidth(), actor.getHeight()));
		Actor hit = stage.hit((a.x + b.x) / 2, (a.y + b.y) / 2, true);
		// A button's text reaches the button when the tap lands on the button's picture beside it.
		// While the app has switched its input off, a tap reaches nothing.
		boolean reached = Gdx.input.getInputProcessor() != null && hit != null && (hit == actor || hit.isDescendantOf(actor) || actor.isDescendantOf(hit)
				|| (actor instanceof Label && actor.getParent() != stage.getRoot() && hit.getParent() == actor.getParent()));
		Vector2 centre = stage.stageToScreenCoordinates(new Vector2((a.x + b.x) / 2, (a.y + b.y) / 2));
		String text = null;
		if (actor instanceof Label) text = ((Label) actor).getText().toString();
		else if (actor instanceof TextButton) text = ((TextButton) actor).getText().toString();
		String region = actor instanceof Image ? regionName(((Image) actor).getDrawable()) : null;
		Class<?> type = actor.getClass();
		while (type.getSimpleName().isEmpty()) type = type.getSuperclass();
		out.add(new Shown(actor, depth, type.getSimpleName(), text, region, Math.min(a.x, b.x), Math.min(a.y, b.y),
				Math.abs(b.x - a.x), Math.abs(b.y - a.y), Math.round(centre.x), Math.round(centre.y), reached));
		if (actor instanceof Group) for (Actor child : ((Group) actor).getChildren().toArray(Actor.class)) collect(stage, child, depth + 1, out);
	}

	private static String regionName(Drawable drawable) {
		TextureRegion region = null;
		if (drawable instanceof TextureRegionDrawable) region = ((TextureRegionDrawable) drawable).getRegion();
		else if (drawable instanceof SpriteDrawable) {
			Sprite sprite = ((SpriteDrawable) drawable).getSprite();
			region = sprite instanceof AtlasSprite ? ((AtlasSprite) sprite).getAtlasRegion() : sprite;
		}
		return region instanceof AtlasRegion ? ((AtlasRegion) region).name : null;
	}

	// A long message (such as the terms) is shown by its first lines.
	private static String abridged(String message) {
		String[] lines = message.split("\n", -1);
		if (lines.length <= MESSAGE_LINES) return message;
		return String.join("\n", Arrays.copyOf(lines, MESSAGE_LINES)) + "\n... (" + (lines.length - MESSAGE_LINES) + " more lines)";
	}

	private static String str(CharSequence text) {
		return text == null ? null : text.toString();
	}

	/**
	 * What the screen holds, as text: the Screen, open dialogs with numbered buttons, the actors and
	 * the board; then a line for each activity the app started since the last report.
	 */
	public String report() {
		StringBuilder out = new StringBuilder(shown());
		for (Intent started; (started = opened.poll()) != null; ) out.append("opened: ").append(opened(started)).append('\n');
		return out.toString();
	}

	// The action, then the data, or for mail and share the subject and text given with it.
	private static String opened(Intent intent) {
		String what = intent.getDataString();
		if (what == null) {
			List<String> texts = new ArrayList<>();
			for (String extra : new String[] {Intent.EXTRA_SUBJECT, Intent.EXTRA_TEXT}) {
				if (intent.getCharSequenceExtra(extra) != null) texts.add(intent.getCharSequenceExtra(extra).toString());
			}
			what = String.join(" | ", texts).replace("\n", "\\n");
		}
		String action = intent.getAction() != null ? intent.getAction() : String.valueOf(intent.getComponent());
		return what.isEmpty() ? action : action + " " + what;
	}

	private String shown() {
		StringBuilder out = new StringBuilder();
		if (isKilled()) {
			out.append("process killed\n");
			long at = relaunchAt();
			if (at >= 0) out.append(String.format("an alarm starts the app again in %.1f s%n", (at - System.currentTimeMillis()) / 1000.0));
			return out.toString();
		}
		if (isFinished()) return out.append("activity finished\n").toString();
		if (browserPage != null) out.append("browser in front of the app (back comes back): ").append(browserPage.replace("\n", "\n  ")).append('\n');
		Screen screen = screen();
		out.append("screen: ").append(screen == null ? "none" : screen.getClass().getName()).append('\n');
		for (Open open : dialogs()) {
			out.append("dialog: ");
			if (open.title() != null) out.append('"').append(open.title()).append("\" ");
			if (open.message() != null) out.append('"').append(abridged(open.message())).append("\" ");
			for (int i = 0; i < open.buttons().size(); i++) out.append('[').append(i + 1).append("] ").append(open.buttons().get(i)).append(' ');
			out.setLength(out.length() - 1);
			// A web page dialog (the WebView is all its content) shows the address it loaded.
			if (open.dialog().findViewById(android.R.id.content) instanceof ViewGroup content && content.getChildAt(0) instanceof WebView web)
				out.append(" WebView ").append(web.getUrl());
			out.append('\n');
		}
		for (Shown shown : actors()) {
			out.append("  ".repeat(shown.depth() + 1)).append(shown.type());
			if (shown.text() != null) out.append(" \"").append(shown.text()).append('"');
			if (shown.region() != null) out.append(" region=").append(shown.region());
			if (shown.actor().getName() != null) out.append(" name=").append(shown.actor().getName());
			out.append(String.format(" stage %.0f,%.0f %.0fx%.0f tap %d %d%n", shown.x(), shown.y(), shown.width(), shown.height(),
					shown.screenX(), shown.screenY()));
		}
		out.append(Board.report(screen));
		return out.toString();
	}
}
