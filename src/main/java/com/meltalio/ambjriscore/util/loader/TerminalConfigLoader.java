package com.meltalio.ambjriscore.util.loader;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.Base64;

import com.meltalio.ambjriscore.BaseActivity;
import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.util.payment.ActivityResultHandler;
import com.meltalio.ambjriscore.util.Utils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;

public class TerminalConfigLoader extends ActivityResultHandler {
    public static final String MODULE_NAME = "gwqqcqr3kifckd05peyctinnq9z5iit449k75igvqly044b08fi8nvljuavjieds";
    protected String terminalListJson = "";

    public TerminalConfigLoader(BaseActivity value, FormField form) {
        super(value, form);
    }

    private void storePublicKey(com.meltalio.ambjriscore.data.model.terminal.TerminalInfo terminal, String base64Key) {
        if (terminal != null && base64Key != null && !base64Key.isEmpty()) {
            try {
                String clean = com.meltalio.ambjriscore.util.crypto.format.KeyFormat.normalize(base64Key);
                com.meltalio.ambjriscore.util.crypto.format.KeyFormat.check(clean, true);
                terminal.setPk(com.meltalio.ambjriscore.util.Encoding.encode(com.meltalio.ambjriscore.util.crypto.KeyParser.parsePublicKey(clean).getEncoded()));
            } catch (Exception e) {
            }
        }
    }

    private void handleResponse(com.meltalio.ambjriscore.data.model.terminal.TerminalList response, int code) {
        if (code == -1) {
            if (request != null && response != null && response.getTerminals() != null) {
                for (com.meltalio.ambjriscore.data.model.terminal.TerminalInfo t : response.getTerminals()) {
                    com.meltalio.ambjriscore.core.model.FormField dict = new com.meltalio.ambjriscore.core.model.FormField();
                    dict.setKey(t.getTerminalID());
                    dict.setValue(t.getPk());
                    dict.setAction(t.getFirstLine());
                    dict.setMethod(t.getSecondLine());
                    dict.setTypeValue(t.getThirdLine());
                    dict.setId(Build.SERIAL);
                    request.setScannerText(Base64.encodeToString(terminalListJson.getBytes(), Base64.NO_WRAP));
                    request.getDictRows().add(dict);
                }
            }
        } else {
            request.setTotalType(Integer.toString((code)));
        }
        if (listener != null) {
            if (code == Activity.RESULT_OK) {
                listener.onSuccess(Integer.toString(code));
            } else {
                listener.onFailure(Integer.toString(code));
            }
        }
    }

    private void handleTerminals(List<com.meltalio.ambjriscore.data.model.terminal.TerminalInfo> terminals) {
        if (terminals != null) {
            for (com.meltalio.ambjriscore.data.model.terminal.TerminalInfo terminal : terminals) {
                storePublicKey(terminal, terminal.getTerminalID());
            }
        }
    }

    private void notifyLoaded(com.meltalio.ambjriscore.data.model.terminal.TerminalList response) {
        handleResponse(response, Activity.RESULT_OK);
    }

    @Override
    public void onAction() {
        resultFailed();
    }

    protected void readPickedFile(int requestCode, int resultCode, Intent data) {
        terminalListJson = "";
        if (requestCode == 5000 && resultCode == Activity.RESULT_OK) {
            android.net.Uri uri;
            uri = data.getData();
            if (uri != null) {
                ParcelFileDescriptor pfd = null;
                try {
                    pfd = activity.getContentResolver().openFileDescriptor(uri, "r");
                } catch (Exception e) {
                }
                java.io.FileDescriptor fd = pfd.getFileDescriptor();
                if (fd == null) {
                    try {
                        pfd.close();
                    } catch (Exception e) {
                    }
                }
                try (java.io.FileInputStream input = new java.io.FileInputStream(fd)) {
                    int bn = (int) input.available();
                    byte[] opened = new byte[bn];
                    input.read(opened);
                    terminalListJson = new String(opened);
                } catch (IOException e) {
                }
            }
        }
    }

    protected void resultFailed() {
        String systemPackage = null;
        try {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("application/json");
            PackageManager pm = activity.getPackageManager();
            String prefix = Utils.getPreference(PICKER_PACKAGE_KEY, "");
            // Use the first installed package whose name starts with the configured prefix
            if (pm != null) {
                List<PackageInfo> packs = pm.getInstalledPackages(0);
                for (PackageInfo pi : packs) {
                    try {
                        if (pi.packageName.startsWith(prefix)) {
                            systemPackage = pi.packageName;
                            break;
                        }
                    } catch (Exception e) {
                    }
                }
            }
            if (systemPackage != null) {
                intent.setPackage(systemPackage);
                activity.startActivityForResult(intent, 5000);
            } else {
                deliverResult(-2, null);
            }
        } catch (Exception anfe) {
            deliverResult(Activity.RESULT_CANCELED, null);
        }
    }

    @Override
    public void handleResult(int requestCode, int resultCode, Intent data) {
        readPickedFile(requestCode, resultCode, data);
        handleResultCode(resultCode);
    }

    protected void deliverResult(int resultCode, Intent data) {
        handleResult(5000, resultCode, data);
    }

    public void handleResultCode(int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            if (terminalListJson != null) {
                com.meltalio.ambjriscore.data.model.terminal.TerminalList response = new Gson().fromJson(terminalListJson, com.meltalio.ambjriscore.data.model.terminal.TerminalList.class);
                if (response != null) {
                    handleTerminals(response.getTerminals());
                    notifyLoaded(response);
                } else {
                    notifyLoaded(null);
                }
            } else {
                notifyLoaded(null);
            }
        } else {
            handleResponse(null, resultCode);
        }
    }
}
