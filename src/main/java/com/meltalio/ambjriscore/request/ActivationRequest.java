package com.meltalio.ambjriscore.request;

import com.meltalio.ambjriscore.core.model.ServiceRequest;
import com.meltalio.ambjriscore.util.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Classe usata per implementare una richiesta che una volta portata a termine deve notificare il suo
 * risultato ad un elemento interessato.
 */
public class ActivationRequest
        extends BaseRequest
{
    private static final String TAG = "bzbgyr3x68iff7on0o2u8qab2ihomj6o8nuw53z1h76nk1gbv8btpsux02bdb87p";

    // Stati possibili del servizio.
    public static final int STATE_ACTIVE   = 1;
    public static final int STATE_INACTIVE = 0;
    public static final int STATE_UNKNOWN  = 2;

    public static final String ACTIVATION_JSON_KEY = "activation__!!1__jsonkey__\u00a3%&/\u00e7\u00b0\u00a7";

    private int state;

    /**
     * Inizializza la richiesta con i dati passati.
     *
     * @param cb      Oggetto destinatario del risultato della richiesta.
     * @param aState Stato di attivazione richiesto (UNKNOWN, ACTIVE, INACTIVE).
     */
    public ActivationRequest(PinManager cb, int aState)
    {
        // Activation is sent as a POST. The requested state is kept only so it can be handed back
        // with the parsed data.
        super(cb, null, "json");
        state = aState;
        isPost = true;
    }

    /**
     * Esegue il parsing del json.
     *
     * @param responseText Risultato della richiesta.
     */
    private void parseResponse(String responseText) {
        Gson gson = new Gson();
        try
        {
            ServiceRequest req = gson.fromJson(responseText, ServiceRequest.class);
            restoreSession(req);
            // The raw response is saved only after Gson has parsed it, so a later empty response
            // can fall back to this last parsed copy.
            Utils.saveStringPair(ACTIVATION_JSON_KEY, responseText);
            // The state given to the constructor is returned unchanged with the data, whatever the
            // server sent.
            client.handleRows(req, state);
        } catch (JsonSyntaxException e) {
            // Json errato, eseguo il fallback sul json di default.
            ServiceRequest fallbackRequest = gson.fromJson(client.loadJson(com.meltalio.ambjriscore.util.AppSettings.defaultActivation), ServiceRequest.class);
            client.onActivationError(fallbackRequest, DEFAULT_STATUS_CODE, 0);
        }
    }

    @Override
    public void onSuccess(String responseText)
    {
        Gson gson = new Gson();
        // An empty response is replaced by the last saved activation JSON, if any. If nothing was
        // saved, responseText stays as it was.
        if (responseText == null || responseText.length() == 0)
        {
            String tmp = Utils.getDecryptedPreference(ACTIVATION_JSON_KEY, null);
            responseText = (tmp == null || "".equals(tmp)) ? responseText : tmp;
        }
        // Here trim() is used, so a whitespace-only text with no saved copy also goes to the
        // default activation data.
        if ( responseText == null || responseText.trim().length() == 0)
        {
            ServiceRequest fallbackRequest = gson.fromJson(client.loadJson(com.meltalio.ambjriscore.util.AppSettings.defaultActivation), ServiceRequest.class);
            client.onActivationError(fallbackRequest, DEFAULT_STATUS_CODE, 0);
            return;
        }

        try
        {
            gson.fromJson(responseText, ServiceRequest.class);
            parseResponse(responseText);
        } catch (JsonSyntaxException e) {
            // A parse failure retries with the saved copy. If there is none, the client gets the
            // default activation data instead.
            String tmp = Utils.getDecryptedPreference(ACTIVATION_JSON_KEY, null);
            if( tmp == null || "".equals(tmp) )
            {
                ServiceRequest fallbackRequest = gson.fromJson(client.loadJson(com.meltalio.ambjriscore.util.AppSettings.defaultActivation), ServiceRequest.class);
                client.onActivationError(fallbackRequest, DEFAULT_STATUS_CODE, 0);
            } else {
                // Json errato, eseguo il fallback.
                parseResponse(tmp);
            }
        }
    }
}
