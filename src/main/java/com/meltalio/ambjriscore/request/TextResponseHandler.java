package com.meltalio.ambjriscore.request;

import java.util.List;
import java.util.Map;

/**
 * Classe usata per implementare una richiesta che una volta portata a termine deve notificare il suo
 * response text ad un elemento interessato.
 */
public class TextResponseHandler
        extends BaseRequest{

    private static final String TAG = "b";

    // Corpo della richiesta.
    private String body;

    // Handler destinatario del risultato della richiesta.
    protected StringReceiver handler;

    /**
     * Inizializza la richiesta con il destinatario del risultato e il corpo da inviare.
     *
     * @param handler Oggetto destinatario del risultato della richiesta.
     * @param body    Corpo della richiesta da inviare al server.
     */
    public TextResponseHandler(StringReceiver handler, String body) {
        this.handler = handler;
        this.body = body;
    }


    @Override
    public void onSuccess(String responseText) {
        // Se non ho ottenuto nessuna risposta notifico l'errore al receiver,
        // altrimenti notifico il testo di risposta.
        if (responseText == null || "".equals(responseText)) {
            // A null or empty response text never reaches onSuccess; the receiver is only
            // told to finish, so it always gets either non-empty text or finish.
            handler.finish();
        }
        else {
            handler.onSuccess(responseText);
        }
    }

    @Override
    public void onFailure(String message) {
        handler.finish();
    }

    @Override
    protected String getUrl() {
        return body;
    }

    @Override
    protected String getMethod() {
        // The method is always GET, even when a body was passed to the constructor.
        return "GET";
    }

    @Override
    protected Map<String, List<String>> getParams()
    {
        // No request parameters are supplied; the map is null rather than empty.
        return null;
    }

    @Override
    public void setMethod(String auth) {

    }

}
