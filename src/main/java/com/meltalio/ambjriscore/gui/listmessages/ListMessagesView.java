/*
 * Turns a ListView into a list whose row taps drive form actions once bindList has attached a
 * listener. Tapping the currently selected row resets its first cell to the default position and
 * rebuilds the adapter. If the list has exactly one button, that button's action runs through
 * either a dialog or the first step view. If the field has an action, a matching async field then
 * gets its params applied. Selection is tracked through static fields of ListMessagesAdapter.
 */
package com.meltalio.ambjriscore.gui.listmessages;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.core.model.TableRow;
import com.meltalio.ambjriscore.data.model.ListTable;
import com.meltalio.ambjriscore.data.model.ButtonItem;
import com.meltalio.ambjriscore.protocol.model.FormField;

import java.util.ArrayList;
import java.util.List;

public class ListMessagesView extends ListView {

	private OnItemClickListener itemClickListener;
	private List<ButtonItem> buttons;

	public ListMessagesView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ListMessagesView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListMessagesView(Context context) {
		super(context);
	}
	
	/**
	 * Returns without a listener for a null item or a null first list object. It reads element 0,
	 * so the field's object list must be non-empty.
	 */
	public void bindList(final FormField item,
			final FormBuilder formBuilder, final Activity act) {
		if (item == null) {
			return;
		}
		final ListTable list = (ListTable) item.getListObjects().get(0);
		if (list == null) {
			return;
		}
		buttons = list.getButtons();
		itemClickListener = new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position,
					long arg) {
				TableRow selectedItem = (TableRow) adapter.getAdapter().getItem(
						position);
				// If the row's first cell is not an integer string, the parse fails silently and
				// the index stays at the default position.
				int selectedIndex = ListMessagesAdapter.defaultPosition;
				try {
					selectedIndex = Integer.parseInt((String) selectedItem
							.getRow().get(0));
				} catch (Exception e) {
				}
				// A match with the adapter's static selected index means the tapped row is the
				// selected one. Its first cell is set back to the default position, and a new
				// adapter over all list rows redraws the list.
				if (selectedIndex == ListMessagesAdapter.selectedIndex) {
					selectedItem.getRow().set(0,
							"" + ListMessagesAdapter.defaultPosition);
					ListMessagesAdapter adapterList = new ListMessagesAdapter(act,
							item, list.getListRows(), formBuilder);
					ListMessagesView.this.setAdapter(adapterList);
				}
					//Con un solo pulsante ne esegue subito l'azione
					if (buttons != null && buttons.size() == 1) {
						ButtonItem bt = buttons.get(0);
						if (bt != null) {
							String context = bt.getAction();
							String functionName = bt.getMethod();
							ArrayList<String> refIds = bt
									.getActionParams();
							// True only when the button's overview is exactly "enable". A null
							// overview gives false.
							boolean hasGroup = ((bt.getOverview() != null && "enable"
									.equals(bt.getOverview())) ? true
									: false);
							// A non-empty popup on the field routes through a confirmation dialog
							// carrying the button's popup message and popup. Otherwise it goes
							// straight to firstStepView. Both calls pass the tapped position and
							// row.
							if (item.getPopup() != null && !"".equals(item.getPopup())) {
								formBuilder.showDialog(true,
										bt.getPopupMsg(), bt.getPopup(), list.getLabels()
										, item, context, refIds,
										hasGroup, functionName, position, selectedItem.getRow(), bt.getListDisablingValidationFields());
							} else {
								formBuilder.firstStepView(list.getLabels(),
										item, context, refIds,
										hasGroup, functionName, position, selectedItem.getRow(), bt.getListDisablingValidationFields());
							}
						}
					}
					//esecuzione async se presente
					if (item.getAction() != null && !"".equals(item.getAction())) {
						// The async field is looked up by the hash code of the action string. Its
						// params are applied only when asyncReq parses as true, ignoring case.
						FormField asyncItem = (FormField) formBuilder.itemsByActionHash().get(item.getAction().hashCode());
						if (asyncItem != null && asyncItem.getAsyncReq() != null && Boolean.parseBoolean(asyncItem.getAsyncReq())) {
							formBuilder.applyParams(asyncItem);
						}
					}
				
			}
		};
		// Each call to bindList replaces any earlier listener.
		ListMessagesView.this.setOnItemClickListener(itemClickListener);

	}
}
