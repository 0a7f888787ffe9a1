package com.meltalio.ambjriscore.util.payment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.meltalio.ambjriscore.BaseActivity;
import com.meltalio.ambjriscore.protocol.model.FormField;

public class DeleteLogAction extends PaymentHandler {
    public DeleteLogAction(BaseActivity activity, FormField guiHelperHolder) {
        super(activity, guiHelperHolder);
    }

    public static final String deleteLogKey = "t4p4cbq83uedov330b1tccixs3mgnpymjuh1vdfoxjsr41kajrtl928rbkd5g2h5";

    @Override
    public void onAction() {
        Uri.Builder b = new Uri.Builder();
        b.scheme("siapospadelete").authority("deletelog");
        String uri = b.build().toString();
        Uri.Builder builder = new Uri.Builder();
        String packageName = activity.getApplicationContext().getPackageName();
        builder.scheme("pax").authority("service")
                .appendQueryParameter("serviceOperation", "DELETE_VOID_LOG")
                .appendQueryParameter("callerPackage", packageName)
                .appendQueryParameter("uri", uri);

        String textSet = null;
        // terminalId is added only for a non-null, non-empty textset, so an empty string sends no
        // terminalId at all.
        if (request != null) {
            if (request.getTextset() != null
                    && !request.getTextset().isEmpty())
                textSet = request.getTextset();
        }

        if (textSet != null) {
            builder.appendQueryParameter("terminalId", textSet);
        }

        if (request != null) {
            // Rows are appended after the fixed parameters, so a row keyed callerPackage adds a
            // second value instead of replacing the first.
            for (com.meltalio.ambjriscore.core.model.FormField entry : request.getDictRows()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        Uri finalURI = builder.build();
        Intent intent = new Intent(Intent.ACTION_VIEW, finalURI);
        // started for a result, in the same task, so that 5002 comes back to onActivityResult
        activity.startActivityForResult(intent, 5002);
    }

    @Override
    public void handleResult(int requestCode, int resultCode, Intent data) {
        // 5002: result of the delete log request started by launch()
        if (requestCode == 5002 && data != null) {
            // Unlike the payment flow, no response JSON is loaded here, so sendResult sees this
            // instance's current responseJson, the empty string unless set, and adds no action
            // field.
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
            sendResult(resultCode, callerTrxId, transactionResult, transactionMessage, transactionOpMessage);
        }
    }

}
