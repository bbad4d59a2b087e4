package com.lorentzos.flingswipe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalveria.R;

import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class Madapter extends ArrayAdapter<Map<String, String>> {
	List<Map<String, String>> objects;
	Context context;
	int resource;

	public Madapter(Context context, int resource, List<Map<String, String>> objects) {
		super(context, resource, objects);
		this.context = context;
		this.resource = resource;
		this.objects = objects;
	}

	@Override
	public int getCount() {
		// A null list counts as empty instead of throwing.
		return objects == null ? 0 : objects.size();
	}

	/**
	 * Get a View that displays the data at the specified position in the data
	 * set. You can either create a View manually or inflate it from an XML
	 * layout file. When the View is inflated, the parent View (GridView,
	 * ListView...) will apply layout parameters using
	 * {@link LayoutParams} or a subclass of
	 * {@link LayoutParams} depending on the inflated XML file. This method is
	 * called by a parent AdapterView when this Adapter
	 * is attached to the View. It should not be called directly.
	 * 
	 * @param position
	 *            The position of the item within the adapter's data set of the
	 *            item whose view we want.
	 * @param convertView
	 *            The old view to reuse, if possible. Note: You should check
	 *            that this view is non-null and of an appropriate type before
	 *            using. If it is not possible to convert this view to display
	 *            the correct data, this method can create a new view.
	 *            Heterogeneous lists can specify their number of view types, so
	 *            that this View is always of the right type (see
	 *            {@link #getViewTypeCount()} and {@link #getItemViewType(int)}).
	 * @param parent
	 *            The parent that this view will eventually be attached to
	 * @return A View corresponding to the data at the specified position.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// inflate the layout

		LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new view is inflated on every call and convertView is never reused. With a null root
		// the XML layout params are dropped, so the next line sets them to fill the parent.
		View v = vi.inflate(resource, null, false);
		v.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		
		// bind the data with the actual view
		ImageView helloText = (ImageView) v.findViewById(R.id.helloText);
		TextView hellonicheng = (TextView) v.findViewById(R.id.hellonicheng);
		TextView helloxingzuo = (TextView) v.findViewById(R.id.helloxingzuo);
		TextView hellonianling = (TextView) v.findViewById(R.id.hellonianling);

		// The avatar is loaded only when present and non-empty; otherwise the image keeps its
		// layout default.
		if (objects.get(position).get("avatar") != null && !objects.get(position).get("avatar").equals("")) {
			FinalBitmap.create(context).display(helloText, objects.get(position).get("avatar"));
		}
		// A missing key is printed as "null" by the string concatenation.
		hellonicheng.setText("昵称： " + objects.get(position).get("username"));
		helloxingzuo.setText("年龄： " + objects.get(position).get("birth") + "岁");
		hellonianling.setText("居住地： " + objects.get(position).get("city"));
		
		return v;

	}
}
