package com.meltalio.ambjriscore.gui.listmessages;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltalio.ambjriscore.R;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.gui.LabelWidget;
import com.meltalio.ambjriscore.core.model.TableRow;
import com.meltalio.ambjriscore.data.model.ListTable;
import com.meltalio.ambjriscore.data.model.TableColumn;
import com.meltalio.ambjriscore.protocol.model.FormField;

import java.util.List;

/**
 * ListMessages adapter class. This builds the rows of the list of messages.
 */
public class ListMessagesAdapter extends ArrayAdapter<TableRow> {

	private Activity activity;
	private List<TableRow> items;
	private List<TableColumn> labels;
	private String subtype;

	/**
	 * These are static, so they are shared by every adapter instance.
	 */
	public static int selectedIndex = 0;
	public static int defaultPosition = 1;

	static class ViewHolder {
		public LinearLayout contentLayout;
		public ImageView leftImageView;
		public ImageView rightImageView;
		public TextView titleTextView;
		public TextView subtitleTextView;
		public TextView titleRightTextView;
	}

	/**
	 * The class constructor.
	 * 
	 * @param activity
	 *            The calling activity.
	 * @param listMessagesData
	 *            Data used to populate the messages.
	 * @param items
	 *            The list of items to be displayed in the screen.
	 * @param fragment
	 *            Not used.
	 */
	public ListMessagesAdapter(Activity activity,
			FormField listMessagesData, List<TableRow> items,
			FormBuilder fragment) {
		super(activity, R.layout.list_messages_type, items);
		this.activity = activity;
		this.items = items;
		this.subtype = listMessagesData.getSubtype();

		// This null check comes after listMessagesData.getSubtype() has already been called, so a
		// null argument fails at that call and never reaches this branch. When present, the column
		// labels come from the first list object only, which must be a ListTable.
		if (listMessagesData != null)
			this.labels = ((ListTable) listMessagesData
					.getListObjects().get(0)).getLabels();
	}

	/**
	 * Get a specific item with its position in the list.
	 * 
	 * @param position
	 *            The position of the item in the list.
	 * @return The item in position "position"
	 */
	@Override
	public TableRow getItem(int position) {
		return items.get(position);
	}

	/**
	 * Returns the items total count.
	 * 
	 * @return The items total count.
	 */
	@Override
	public int getCount() {
		// A null item list counts as empty rather than failing.
		return (items != null) ? items.size() : 0;
	}

	/**
	 * Builds the row for the item at the given position, applying the style
	 * of each of its fields.
	 * 
	 * @param position
	 *            the position of the item to show.
	 * @param convertView
	 *            A previously built row to reuse, or null.
	 * @param parent
	 *            The parent view group.
	 * @return The view with the item.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;

		// Every row is read at indexes 0 to 3, so each item's row needs at least four cells.
		List<String> row = getItem(position).getRow();

		int pos;

		try {
			// The first cell of the row selects the style position; a missing, empty or
			// non-numeric value falls back to defaultPosition, so one bad row never stops the list
			// from drawing.
			pos = Integer.parseInt(row.get(0));
		} catch (Exception e) {
			pos = defaultPosition;
		}

		if (view == null) {

			LayoutInflater vi = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(R.layout.list_messages_type, parent, false);

			holder = new ViewHolder();

			holder.contentLayout = (LinearLayout) view
					.findViewById(R.id.contentLinearLayout);
			holder.leftImageView = (ImageView) view
					.findViewById(R.id.leftImageView);
			holder.rightImageView = (ImageView) view
					.findViewById(R.id.rightImageView);
			holder.titleTextView = (TextView) view
					.findViewById(R.id.titleTextView);
			holder.titleRightTextView = (TextView) view
					.findViewById(R.id.titleRightTextView);
			holder.subtitleTextView = (TextView) view
					.findViewById(R.id.subtitleTextView);

			view.setTag(holder);

		} else {
			// A recycled row already carries the ViewHolder set when it was inflated, which avoids
			// repeated findViewById lookups.
			holder = (ViewHolder) convertView.getTag();
		}

		(new ListMessageStyle(subtype, 9, pos))
				.decorate(holder.contentLayout);

		(new ListMessageStyle(subtype, 4, pos))
				.decorate(holder.leftImageView);

		(new ListMessageStyle(subtype, 5, pos))
				.decorate(holder.rightImageView);

		String val1 = row.get(1);

		// Each text field is styled and made visible only when its cell is non-empty. The GONE
		// branch must stay, because a recycled row may still show a field from its previous item.
		if (val1 != null && !"".equals(val1)) {

			// For a "money" column the sign picks the style: any "-" in the text, as in "-12.50",
			// gives moneyMinus, and anything else gives moneyPlus. The label index matches the
			// cell index, so labels must have at least four entries.
			if ("money".equals(labels.get(1).getColumnType())){
				if (val1.contains("-"))
					(new LabelWidget("moneyMinus", 2)).decorate(holder.titleTextView);
				else (new LabelWidget("moneyPlus", 2)).decorate(holder.titleTextView);
			}
			else (new ListMessageStyle(subtype, 6,
					pos)).decorate(holder.titleTextView);

			holder.titleTextView.setVisibility(View.VISIBLE);
			holder.titleTextView.setText(val1);
		} else {
			holder.titleTextView.setVisibility(View.GONE);
		}

		String val2 = row.get(2);

		if (val2 != null && !"".equals(val2)) {

			if ("money".equals(labels.get(2).getColumnType())){
				if (val2.contains("-"))
					(new LabelWidget("moneyMinus", 2)).decorate(holder.subtitleTextView);
				else (new LabelWidget("moneyPlus", 2)).decorate(holder.subtitleTextView);
			}
			else (new ListMessageStyle(subtype, 8,
					pos)).decorate(holder.subtitleTextView);

			holder.subtitleTextView.setVisibility(View.VISIBLE);
			holder.subtitleTextView.setText(val2);
		} else {
			holder.subtitleTextView.setVisibility(View.GONE);
		}

		String val3 = row.get(3);

		if (val3 != null && !"".equals(val3)) {

			if ("money".equals(labels.get(3).getColumnType())){
				if (val3.contains("-"))
					(new LabelWidget("moneyMinus", 2)).decorate(holder.titleRightTextView);
				else (new LabelWidget("moneyPlus", 2)).decorate(holder.titleRightTextView);
			}
			else (new ListMessageStyle(subtype, 7,
					pos)).decorate(holder.titleRightTextView);

			holder.titleRightTextView.setVisibility(View.VISIBLE);
			holder.titleRightTextView.setText(val3);
		} else {
			holder.titleRightTextView.setVisibility(View.GONE);
		}

		return view;
	}

	/**
	 * @param position
	 *            The position of the item in the list.
	 * @return The position itself, used as the item id.
	 */
	@Override
	public long getItemId(int position) {
		// The id is only the position, so it does not stay the same for an item when the list
		// changes.
		return position;
	}

}
