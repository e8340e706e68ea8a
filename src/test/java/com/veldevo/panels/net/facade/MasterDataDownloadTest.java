/*
 * Drives the loading screen's data step against GameServerStandIn: an update check, then each of
 * the fourteen tables downloaded one after another, then every map. Host only brings up libGDX's
 * Android backends for the requests. Each table must end successfully with its local file time
 * equal to the server's. The loaded data is then spot-checked through the facades, TextDataManager
 * and the parsed maps.
 */
package com.veldevo.panels.net.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.utils.Json;
import com.veldevo.device.Device;
import com.veldevo.panels.map.MapManager;
import com.veldevo.panels.map.MapRequestListener;
import com.veldevo.panels.net.MapInfo;
import com.veldevo.panels.net.file.EntityDataFileManager;
import com.veldevo.panels.net.file.EntityDataFileRequestListener;
import com.veldevo.panels.ui.TextDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import standin.server.GameServerStandIn;

/** The loading screen's data step: update check, the 14 tables in its order, then the maps. */
@RunWith(RobolectricTestRunner.class)
public class MasterDataDownloadTest {

	/** A libGDX host with nothing on screen, so Gdx.app, Gdx.net and Gdx.files are the Android ones. */
	public static class Host extends AndroidApplication {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// An empty ApplicationAdapter: nothing renders, but the backends the requests use are
			// set up.
			initialize(new ApplicationAdapter() {}, new AndroidApplicationConfiguration());
		}
	}

	@Test
	public void downloadFillsEveryFacadeAndTheMaps() throws Exception {
		GameServerStandIn.start();
		Device device = Device.launch(Host.class);

		AtomicBoolean checked = new AtomicBoolean();
		EntityDataFileManager.get().requestUpdateFileCheck(new EntityDataFileRequestListener() {
			@Override
			public void onSuccess() {
				// Runs inside the callback before checked is set, so it has returned by the time
				// the table loop starts.
				EntityDataFileManager.get().checkLatestFiles(false);
				checked.set(true);
			}

			// A failed check never sets checked, so the wait below runs out and the test fails.
			@Override
			public void onFailed(Throwable t) {
			}
		});
		assertTrue(device.until(checked::get, 300));

		FacadeBase<?>[] facades = {GameSettingFacade.get(), PanelSettingFacade.get(), FeatureFacade.get(),
				ItemFacade.get(), ItemSellFacade.get(), SoundFacade.get(), WorldmapFacade.get(),
				StageEntityFacade.get(), GpMasterFacade.get(), StoreReviewFacade.get(),
				SystemTextMasterFacade.get(), TextMasterFacade.get(), ContinueMasterFacade.get(),
				RouletteFacade.get()};
		for (FacadeBase<?> facade : facades) {
			// One facade at a time: the next request starts only after this one has ended, keeping
			// the array's order.
			facade.connectStart();
			assertTrue(facade.getTagName(), device.until(facade::connectEnded, 300));
			assertTrue(facade.getTagName(), facade.isSuccessful());
			// Stamped with the server's time, so it came from the server and not the bundled copy.
			assertEquals(facade.getTagName(), EntityDataFileManager.get().getServerFileTime(facade.tableName),
					EntityDataFileManager.get().getLocalFileTime(facade.tableName));
		}
		// As in StageBoard's bundled load, this runs after the table is in and before its values
		// are read.
		GameSettingFacade.get().setCacheValue();
		assertEquals(5, GameSettingFacade.get().getLifeMax());
		assertNotNull(GameSettingFacade.get().findByName("name_input_show_stage_id"));
		assertTrue(ItemSellFacade.getPrice(1) > 0);
		assertNotNull(SystemTextMasterFacade.get().findByName("support_site_url"));
		// The formatted text below is looked up in the downloaded text table, so that table must
		// be registered first.
		TextDataManager.get().setData(TextMasterFacade.get().findAll());
		assertEquals("Within 20 moves", TextDataManager.get().getTextFormat("conditions_02_0011", 20));

		AtomicReference<List<MapInfo>> maps = new AtomicReference<>();
		MapManager.get().requestGetAllMaps(new MapRequestListener() {
			@Override
			public void onSuccess(List<MapInfo> list) {
				maps.set(list);
			}

			@Override
			public void onFailed(Throwable t) {
			}

			@Override
			public void onHttpResponseReceived(String text) {
			}
		});
		assertTrue(device.until(() -> maps.get() != null, 300));
		// One map per stage whose map id is not zero; a stage with map id 0 has no map.
		assertEquals(StageEntityFacade.get().findAll().values().stream().filter(stage -> stage.getMap_id() != 0).count(), maps.get().size());
		Json json = new Json();
		// Keys in the map JSON without a matching field are skipped instead of failing the parse.
		json.setIgnoreUnknownFields(true);
		for (MapInfo info : maps.get()) {
			info.convertGameLevelFromMapJson(json);
			assertNotNull(info.getFilename(), info.getGameLevel());
			assertNotNull(StageEntityFacade.get().findByMapId(info.getId()));
			assertFalse(info.getGameLevel().getGoals().isEmpty());
		}
		// Only the first map in the list is required to carry a tutorial.
		assertNotNull(maps.get().get(0).getGameLevel().getTutorial());
	}
}
