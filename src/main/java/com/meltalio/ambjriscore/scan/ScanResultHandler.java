/*
 * Turns the raw text of a scan into form values and reports the outcome with a success or error
 * toast. A fixed-length code can go into one referenced field. A result starting with the PAGOPA
 * prefix can be split by a separator pattern into several fields. Dictionary rows can also give
 * fixed start|length positions whose substrings are written into EditText or Spinner views. Those
 * views and their FormField records are looked up by the hash code of the target name stored in
 * each row.
 */
package com.meltalio.ambjriscore.scan;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.meltalio.ambjriscore.BaseActivity;
import com.meltalio.ambjriscore.R;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.core.model.Option;
import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.util.Utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Map;

public class ScanResultHandler {


    private static final String TAG = "t4p4cbq83uedov330b1tccixs3mgnpymjuh1vdfoxjsr41kajrtl928rbkd5g2h5";

    public static final String TYPE_NUMERIC="numeric";

    public static final String DIGITS_REGEX = "[0-9]";

    public static final String WILDCARD = "*";

    /**
     * handleSingleField rejects results shorter than this and truncates longer ones to exactly
     * this many characters.
     */
    public static final int CODE_LENGTH = 16;
    public static final String TYPE_DM = "DM";

    public static final String TYPE_MONEY="money";

    public static final String KEY_QR = "QR";

    /**
     * The max_len row only acts as a gate for fillFormFields: a positive parsed value enables
     * extraction, but it is never compared with the result's length.
     */
    public static final String MAX_LEN_KEY = "max_len";

    public static final String PAGOPA_PREFIX = "PAGOPA";


    /**
     * For example, a 20-character result writes its first 16 characters. A 10-character result, or
     * a missing or empty field reference, shows the error toast.
     */
    public static void handleSingleField(BaseActivity mActivity, FormField mFieldDef, String result, FormBuilder mFormBuilder) {
        boolean ok = false;
        if (result != null && result.length() >= CODE_LENGTH) {
            try {
                String value = result.substring(0, CODE_LENGTH);
                String fieldReference = mFieldDef.getFieldReference();
                if (fieldReference != null && !fieldReference.isEmpty()) {
                    mFormBuilder.updateText(fieldReference, value, true);
                    ok = true;
                }
            } catch (Exception e) {
            }
        }
        if (ok)
            showSuccess(mActivity);
        else
            showError(mActivity);
    }

    /**
     * The dictionary row's value is a mask of field references joined by the row's method string,
     * used as a split pattern on both mask and result. With method ";", mask "A;*;B" and result
     * "PAGOPA;x;y", A gets "PAGOPA" and B gets "y"; the "*" slot is skipped. Extra result parts
     * beyond the mask are ignored.
     */
    private static boolean fillFromPattern(String result, com.meltalio.ambjriscore.core.model.FormField dictField, BaseActivity mActivity, FormField mFieldDef, FormBuilder mFormBuilder) {
        boolean ok = true;
        try {
            // A null dictField, such as a missing QR row, throws here, and the exception handler
            // turns it into a false return.
            String[] mask = dictField.getValue().split(dictField.getMethod());
            int maskLen = mask.length;
            String[] values = result.split(dictField.getMethod());
            if (values.length >= maskLen) {
                for (int i = 0; i < mask.length; i++) {
                    String value_id = mask[i];
                    String value = values[i];
                    if (!value_id.equals(WILDCARD))
                        mFormBuilder.updateText(value_id, value, true);
                }
            } else {
                ok = false;
            }

            // This runs even when too few parts were found, so the scan field receives the row key
            // although false is returned.
            if (mFieldDef.getFieldReference() != null)
                mFormBuilder.updateText(mFieldDef.getFieldReference(), dictField.getKey(), true);
        } catch (Exception e) {
            ok = false;
        }
        return ok;
    }

    private static void showError(Activity mActivity) {
        Toast.makeText(mActivity,mActivity.getResources().getString(R.string.scan_error_msg),Toast.LENGTH_LONG).show();
    }

    /**
     * If several rows share the QR key, the last one wins. Results not starting with PAGOPA skip
     * filling and show the error toast.
     */
    public static void handlePagoPaScan(BaseActivity mActivity, FormField mFieldDef, String result, FormBuilder mFormBuilder) {
        boolean ok = false;
        List<com.meltalio.ambjriscore.core.model.FormField> mDictFields = mFieldDef.getDictRows();
        com.meltalio.ambjriscore.core.model.FormField qrField = null;
        com.meltalio.ambjriscore.core.model.FormField dmField = null;
        for (com.meltalio.ambjriscore.core.model.FormField dictField : mDictFields) {
            if (KEY_QR.equals(dictField.getKey())) {
                qrField = dictField;
            } else if (TYPE_DM.equals(dictField.getKey())) {
                dmField = dictField;
            }
        }

        if (result != null && result.startsWith(PAGOPA_PREFIX)) {
            ok = fillFromPattern(result, qrField, mActivity, mFieldDef, mFormBuilder);
        }
        if (ok)
            showSuccess(mActivity);
        else
            showError(mActivity);
    }

    private static void showSuccess(Activity mActivity) {
        Toast.makeText(mActivity,mActivity.getResources().getString(R.string.scan_ok_msg),Toast.LENGTH_LONG).show();
    }

    public static void fillFormFields(Activity mActivity, FormField fieldDef, Map<Integer, View> mViews, Map<Integer, FormField> mFieldsMap, String result) {

        boolean ok = false;

        List<com.meltalio.ambjriscore.core.model.FormField> dictRows = fieldDef.getDictRows();

        int maxlen = 0;

        // Only the first max_len row is read. An unparsable value leaves maxlen at 0, which leads
        // to the error toast.
        for (com.meltalio.ambjriscore.core.model.FormField dictRow : dictRows) {
            if (MAX_LEN_KEY.equals(dictRow.getKey())) {

                try {
                    maxlen = Integer.parseInt(dictRow.getValue());
                } catch (Exception e) {

                }

                break;
            }
        }

        // At least one positional row besides max_len is required.
        if (maxlen > 0 && dictRows.size() > 1) {

            try {

                for (com.meltalio.ambjriscore.core.model.FormField dictRow : dictRows) {

                    if (!MAX_LEN_KEY.equals(dictRow.getKey())) {

                        // the key holds "start|length" of the field inside the scanned code
                        List<String> fieldsPos = Utils.splitString(dictRow.getKey(), "\\|");

                        // For example, key "5|3" reads result.substring(5, 8). An out-of-range
                        // position throws and aborts the remaining rows with the error toast,
                        // while fields set before it stay set.
                        int start = Integer.parseInt(fieldsPos.get(0));
                        int len = Integer.parseInt(fieldsPos.get(1));

                        String value = result.substring(start, start+len);

                        boolean enabledValue = false;
                        if (TYPE_MONEY.equals(dictRow.getTypeValue()) || TYPE_NUMERIC.equals(dictRow.getTypeValue())) {
                            // For a length of 3 this builds the pattern "[0-9]{3}", so numeric and
                            // money slices must consist of digits.
                            enabledValue = Utils.matchesPattern(DIGITS_REGEX+"{" + len +"}",value);
                        } else {
                            enabledValue = true;
                        }

                        if (enabledValue) {
                            // A row whose target has no matching view or field is skipped silently
                            // and does not count as an error.
                            View view = mViews.get(dictRow.getValue().hashCode());
                            FormField field = mFieldsMap.get(dictRow.getValue().hashCode());

                            if (view != null && field != null) {
                                if (view instanceof EditText) {
                                    ((EditText) view).setText(value);

                                    // The money check uses the target field's type, not the row's.
                                    // The EditText keeps the raw digits, while the stored text
                                    // becomes a two-decimal amount: "012345" gives 12345, divided
                                    // by 100 gives "123.45".
                                    if (TYPE_MONEY.equals(field.getType())) {
                                        double doube = Double.parseDouble(value.replaceAll("[^0-9]", ""));
                                        DecimalFormat format = new DecimalFormat("0.00");
                                        DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();
                                        // The separator is forced to '.' whatever the device
                                        // locale's default.
                                        symbols.setDecimalSeparator('.');
                                        format.setDecimalFormatSymbols(symbols);
                                        value = format.format(doube / 100.0);
                                    }

                                    field.setTextset(value);
                                } else if (view instanceof Spinner) {

                                    try {
                                        // A value matching no Option leaves the selection and
                                        // stored text unchanged. Failures here are confined to
                                        // this row.
                                        ArrayAdapter<Option> adapter = (ArrayAdapter<Option>) ((Spinner) view).getAdapter();

                                        for (int i = 0; i < adapter.getCount(); i++) {

                                            Option item = adapter.getItem(i);

                                            if (value.equals(item.getValue())) {
                                                ((Spinner) view).setSelection(i);
                                                field.setTextset(value);
                                                break;
                                            }
                                        }
                                    } catch (Exception e) {

                                    }

                                }
                            }
                        }
                    }
                }

                // Success only means that the loop finished without an exception; it holds even
                // when no view was updated.
                ok = true;
            } catch (Exception e) {

            }
        }

        if (ok) {
            showSuccess(mActivity);
        } else {
            showError(mActivity);
        }
    }

}
