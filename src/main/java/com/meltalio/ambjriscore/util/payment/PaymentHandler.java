package com.meltalio.ambjriscore.util.payment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Base64;

import com.meltalio.ambjriscore.BaseActivity;
import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.util.DebugLog;

import java.io.FileInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentHandler extends ActivityResultHandler {

	/**
	 * Static, so it holds the last response row written by any handler instance, and
	 * getSharedResponse returns it even after that handler is gone.
	 */
	protected static com.meltalio.ambjriscore.core.model.FormField sharedResponse;

	public static final String HANDLER_NAME = "m3xmbekpdvhlyv2er9ff3174l73tss0523x388zr962drvioa39kamelk7kipadh";

	/**
	 * Starts empty; loadResponseJson may replace it with the payload text, or with null when the
	 * payload is not valid JSON.
	 */
	protected String responseJson = "";
	private static final String responseId = "response";

	@Override
	public void onAction() {
		Uri.Builder b = new Uri.Builder();
		b.scheme("siapospa").authority("payment");

		String uri = b.build().toString();

		Uri.Builder builder = new Uri.Builder();

		// receiptByEcr is sent as the inverse: showLegend "true" gives receiptByEcr=false, while
		// null or any other text parses to false and gives receiptByEcr=true.
		Boolean showLegend = false;
		String textSet = null;
		if (request != null) {
			showLegend = request.getShowLegend() != null
					&& Boolean.parseBoolean(request.getShowLegend());
			if (request.getTextset() != null
					&& !request.getTextset().isEmpty())
				textSet = request.getTextset();
		}

		String packageName = activity.getApplicationContext()
				.getPackageName();

		builder.scheme("pax").authority("payment")
				.appendQueryParameter("callerPackage", packageName)
				.appendQueryParameter("confirmOperation",
						Boolean.toString(false))
				.appendQueryParameter("uri", uri).appendQueryParameter(
						"receiptByEcr", Boolean.toString(!showLegend));

		if (textSet != null) {
			builder.appendQueryParameter("terminalId", textSet);
		}

		if (request != null) {
			for (com.meltalio.ambjriscore.core.model.FormField entry : request
					.getDictRows()) {
				builder.appendQueryParameter(entry.getKey(), entry.getValue());
			}
		}

		Uri finalURI = builder.build();
		Intent intent = new Intent(Intent.ACTION_VIEW, finalURI);
		// started for a result, in the same task, so that 5001 comes back to onActivityResult
		activity.startActivityForResult(intent, 5001);
	}

	public PaymentHandler(BaseActivity activity,
			FormField guiHelperHolder) {
		super(activity, guiHelperHolder);
	}

	@Override
	public void handleResult(int requestCode, int resultCode, Intent data) {
		// 5001: result of the payment request started by launch()
		if (requestCode == 5001 && data != null) {
			Uri mainUri = data.getData();
			Uri extendedUri = null;
			if (data != null && data.getExtras() != null) {
				Bundle bundle = data.getExtras();
				extendedUri = bundle.getParcelable("extendedUri");
			}

			// Leggo i dati dalla uri
			String callerTrxId = mainUri.getQueryParameter("callerTrxId");
			String transactionResult = mainUri.getQueryParameter("result");
			String transactionMessage = mainUri.getQueryParameter("message");
			String transactionOpMessage = mainUri
					.getQueryParameter("optMessage");

			loadResponseJson(extendedUri);
			sendResult(resultCode, callerTrxId, transactionResult,
					transactionMessage, transactionOpMessage);

		}
	}

	private void loadResponseJson(Uri extendedUri) {
		byte[] responseBytes = null;

		if (extendedUri == null)
			return;

		try (ParcelFileDescriptor parcelFileDescriptor = activity
				.getContentResolver().openFileDescriptor(extendedUri, "r");
				FileInputStream in = new FileInputStream(
						parcelFileDescriptor.getFileDescriptor())) {
			// The payload is read in one call sized by available(); a size of zero leaves
			// responseBytes null, so responseJson keeps its current value.
			long size = in.available();
			if (size > 0) {
				responseBytes = new byte[(int) size];
				in.read(responseBytes);
			}
		} catch (Exception ex) {
			// keep whatever was read so far
		}

		if (responseBytes != null) {
			try {
				// Parsing only validates: for the text {"a":1} responseJson keeps that text, while
				// text that is not a JSON object sets it to null, which makes sendResult skip the
				// action field.
				responseJson = new String(responseBytes);

				// check if it is a valid json we store the json otherwise we set
				// the response as null
				new JSONObject(responseJson);
			} catch (JSONException ex) {
				responseJson = null;
			}

		}
	}

	static public com.meltalio.ambjriscore.core.model.FormField getSharedResponse() {
		return sharedResponse;
	}

	public void sendResult(int resultCode, String callerTrxId,
			String transactionResult, String transactionMessage,
			String transactionOpMessage) {
		if (request != null) {
			// Fields are reused for the reply: typeValue holds the result code (RESULT_OK gives
			// "-1"), key the result, value the message, method optMessage, imageUrl the caller
			// transaction id, and action the Base64 JSON without line breaks.
			com.meltalio.ambjriscore.core.model.FormField entry = new com.meltalio.ambjriscore.core.model.FormField();
			entry.setId(responseId);
			entry.setTypeValue(Integer.toString(resultCode));
			entry.setKey(transactionResult);
			entry.setValue(transactionMessage);
			entry.setMethod(transactionOpMessage);
			entry.setImageUrl(callerTrxId);
			if (responseJson != null && !responseJson.isEmpty()) {
				entry.setAction(Base64.encodeToString(responseJson.getBytes(),
						Base64.NO_WRAP));
			}
			sharedResponse = entry;
			request.getDictRows().add(entry);
		}
		// The listener is notified even when request is null; in that case no row is added and
		// sharedResponse keeps its previous value.
		DebugLog.log("payment result", request);
		if (listener != null) {
			// Any code other than RESULT_OK, including RESULT_CANCELED, passes the message instead
			// of the result.
			if (resultCode == Activity.RESULT_OK) {
				listener.onSuccess(transactionResult);
			} else {
				listener.onFailure(transactionMessage);
			}
		}

	}

	public enum PaymentStatus {
		NOT_DEFINED, DECLINED, APPROVED, CUSTOM_CARD_DETECTED, CANCELLED

	}

}
