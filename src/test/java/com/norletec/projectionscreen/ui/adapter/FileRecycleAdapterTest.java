/*
 * Tests FileRecycleAdapter on a real RecyclerView inside a Robolectric activity, using four
 * FileEntity rows of picture, video and audio types backed by empty temp files. Rows are bound by
 * forcing a measure and layout over a 1080 by 4000 area, and this is repeated after every change
 * to selection state so the view holders are rebound. The first test checks file names, the
 * video's duration, the single highlighted row and the click callback. The second checks select
 * mode, where clicks toggle rows instead of reaching the listener.
 */
package com.norletec.projectionscreen.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.norletec.projectionscreen.R;
import com.norletec.projectionscreen.entitys.FileEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileRecycleAdapterTest {
    private RecyclerView recycler;
    private FileRecycleAdapter adapter;
    private List<FileEntity> entities;
    private final List<String> clicks = new ArrayList<>();

    /**
     * The file is created in the temp directory under the given name so the adapter shows that
     * exact name; createTime carries the video duration as seconds text, so "90" is shown as
     * millis2String(90000).
     */
    private static FileEntity entity(String name, String createTime, int viewType) throws Exception {
        File file = new File(File.createTempFile("media", "").getParentFile(), name);
        file.createNewFile();
        return new FileEntity(file.getAbsolutePath(), createTime, viewType);
    }

    @Before
    public void setUp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        recycler = new RecyclerView(activity);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new FileRecycleAdapter(activity);
        entities = Arrays.asList(entity("photo.png", "", FileRecycleAdapter.VIEWTYPE_PICTURE),
                entity("clip.mp4", "90", FileRecycleAdapter.VIEWTYPE_VIDEO),
                entity("song.mp3", "", FileRecycleAdapter.VIEWTYPE_AUDIO),
                entity("other.jpg", "", FileRecycleAdapter.VIEWTYPE_PICTURE));
        // Passes a copy of the list, so the adapter's list is separate from entities but shares
        // the same FileEntity objects, and selection flags set on them show through both.
        adapter.setDatas(new ArrayList<>(entities));
        // Records the view id, position and file name for each click, so both the order and the
        // view that fired are checked.
        adapter.onItemClickListener = (view, position, item) -> clicks.add(view.getId() + "@" + position + ":" + new File(item.getFile()).getName());
        recycler.setAdapter(adapter);
        activity.setContentView(recycler);
        layout();
    }

    /**
     * The RecyclerView creates no view holders without a layout pass; the 4000 px height lets all
     * four rows be laid out.
     */
    private void layout() {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 4000);
    }

    private View row(int position) {
        // If the row has not been laid out, findViewHolderForAdapterPosition returns null and this
        // throws.
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    @Test
    public void rowsBindTheirLayoutsAndReportClicks() {
        assertEquals("photo.png", text(0, R.id.tv_file_name));
        assertEquals("clip.mp4", text(1, R.id.tv_file_name));
        assertEquals(TimeUtils.millis2String(90000), text(1, R.id.tv_media_time));
        assertEquals("song.mp3", text(2, R.id.tv_file_name));

        // setSelectIndex marks a single row with layout_select, and setting it again moves the
        // mark; the change shows only after a rebind through layout.
        adapter.setSelectIndex(1);
        layout();
        assertEquals(View.GONE, row(0).findViewById(R.id.layout_select).getVisibility());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.layout_select).getVisibility());
        adapter.setSelectIndex(0);
        layout();
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.layout_select).getVisibility());
        assertEquals(View.GONE, row(1).findViewById(R.id.layout_select).getVisibility());

        row(3).performClick();
        row(1).findViewById(R.id.iv_more).performClick();
        row(2).performClick();
        // A whole-row click reports the row view while iv_more reports itself, which is why the
        // expected ids differ.
        assertEquals(Arrays.asList(row(3).getId() + "@3:other.jpg", R.id.iv_more + "@1:clip.mp4", row(2).getId() + "@2:song.mp3"), clicks);
    }

    @Test
    public void selectModeTogglesRowsAndReportsThemInOrder() {
        entities.get(0).setSelected(true);
        adapter.setSelect(true);
        layout();
        // The entity was marked before select mode was turned on, yet nothing is reported as
        // selected, so entering select mode clears earlier marks.
        assertEquals(0, adapter.getSelectedData().size());
        assertEquals(View.VISIBLE, row(3).findViewById(R.id.iv_select).getVisibility());

        row(3).performClick();
        // A row can be toggled by clicking the row or its iv_select icon, and getSelectedData
        // lists rows in position order rather than click order.
        row(0).findViewById(R.id.iv_select).performClick();
        assertEquals(Arrays.asList(entities.get(0), entities.get(3)), adapter.getSelectedData());
        row(3).performClick();
        assertEquals(Arrays.asList(entities.get(0)), adapter.getSelectedData());
        // While select mode is on, no click reaches onItemClickListener.
        assertEquals(0, clicks.size());

        adapter.setSelect(false);
        layout();
        assertEquals(View.GONE, row(0).findViewById(R.id.iv_select).getVisibility());
        // Leaving select mode hides the icons but keeps the selection.
        assertSame(entities.get(0), adapter.getSelectedData().get(0));
    }
}
