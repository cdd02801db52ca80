package org.openintents.filemanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cyveno.photoalbums.R;

import java.io.File;
import java.util.ArrayList;

import org.openintents.filemanager.util.FileUtils;

/**
 * IconifiedTextListAdapter is responsible for making a {@link IconifiedText}s
 * presentable within a list.
 */
public class IconifiedTextListAdapter extends BaseAdapter {

	/** Remember our context so we can use it when constructing views. */
	private Context mContext;

	private HandlerThread mLooperThread;

	private final int MSG_GET_THUMBNAIL = 1;
	private final int MSG_UPDATE_UI = 2;

	private Handler mHandler;

	/** Loads thumbnails on the background looper thread. */
	private class RequestCallback implements Handler.Callback {
		@Override
		public boolean handleMessage(Message message) {
			// arg1 is the position captured in getView. The bounds check drops requests past the
			// end of a list that has since shrunk. The item at that position now is used, not
			// msg.obj.
			int pos = message.arg1;
			if ((mItems != null) && (mItems.size() > 0)
					&& (pos < mItems.size())) {
				IconifiedText item = mItems.get(pos);
				String path = item.getPath();
				if (!TextUtils.isEmpty(path)) {
					// Decoding runs on the looper thread, bounded to 60x60, so large images do not
					// block the UI.
					Bitmap bmp = FileUtils.decodeFile(new File(path), 60, 60);
					item.setIcon(new BitmapDrawable(mContext.getResources(), bmp));
					// The icon is set from the background thread. The UI handler then triggers the
					// redraw on the main thread.
					mUIHandler.sendEmptyMessage(MSG_UPDATE_UI);
				}
			}
			return false;
		}

	}

	/**
	 * Make a IconifiedTextListAdapter object.
	 * 
	 * @param context
	 *            The context for which this adapter is being created.
	 */
	public IconifiedTextListAdapter(Context context) {
		mContext = context;
		// Each new adapter starts its own thread and handler; destroy quits the thread.
		mLooperThread = new HandlerThread("looper");
		mLooperThread.start();
		mHandler = new Handler(mLooperThread.getLooper(), new RequestCallback());
	}

	/**
	 * Add an item to this list view.
	 * 
	 * @param it
	 *            the {@link IconifiedText} to add.
	 */
	public void addItem(IconifiedText it) {
		mItems.add(it);
	}

	public void setListItems(ArrayList<IconifiedText> list) {
		// The caller's list is kept as is, not copied.
		mItems = list;
	}

	/**
	 * {@link #areAllItemsSelectable()} method: Returns true if all of the
	 * Views returned from {@link #getView} are enabled, and returns false if
	 * any of them aren't.
	 * <p>
	 * This implementation always returns false.
	 */
	public boolean areAllItemsSelectable() {
		return false;
	}

	/**
	 * Required to extend BaseAdapter.
	 */
	public int getCount() {
		return mItems.size();
	}

	/**
	 * Required to extend BaseAdapter.
	 */
	public Object getItem(int position) {
		return mItems.get(position);
	}

	/**
	 * required to extend BaseAdapter.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * This method constructs the view that should be returned for the list item
	 * specified by "position".
	 * 
	 * @param position
	 *            The position of the item.
	 * @param convertView
	 *            A recylable view for this position to populate.
	 * @param parent
	 *            The parent ViewGroup (from XML).
	 * @return The new view.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		IconifiedTextView btv;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			btv = (IconifiedTextView) inflater.inflate(
					R.layout.filelist_item, null);
		} else {
			btv = (IconifiedTextView) convertView;
		}

		final IconifiedText it = mItems.get(position);
		// A request is queued every time a row without an icon is bound, until the background
		// thread fills it in. Front of queue means rows bound most recently are decoded before
		// older requests.
		if(it.getIcon() == null){
			Message msg = Message.obtain();
			msg.arg1 = position;
			msg.obj = it;
			msg.what = MSG_GET_THUMBNAIL;
			mHandler.sendMessageAtFrontOfQueue(msg);
		}
		// Selection must be set before setText, which reads it to show or hide the checkbox.
		btv.setSelected(it.isSelected());
		btv.setText(it.getText());
		btv.setIcon(it.getIcon());
		return btv;
	}

	/**
	 * Created during construction, so it uses the looper of the constructing thread.
	 */
	Handler mUIHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_UPDATE_UI:
				notifyDataSetChanged();
				break;
			}
		}
	};
	
	public void setItemSelected(int index){
		IconifiedText it = mItems.get(index);
		it.setSelected(!it.isSelected());
	}

	private ArrayList<IconifiedText> mItems = new ArrayList<IconifiedText>();

	/**
	 * Clears pending messages and quits the looper thread started in the constructor.
	 */
	public void destroy() {
		if (mHandler != null) {
			mHandler.removeMessages(MSG_GET_THUMBNAIL);
			mLooperThread.quit();
		}
		if (mUIHandler != null) {
			mUIHandler.removeMessages(MSG_UPDATE_UI);
		}

	}

}
