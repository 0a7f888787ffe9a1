package com.meltalio.mobileapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

/**
 * The device's document storage behind a folder the user picks in the system's folder chooser
 * (ACTION_OPEN_DOCUMENT_TREE), absent under Robolectric: one directory, its files the documents.
 * It answers the calls DocumentsContract makes of a documents provider (create a document, query
 * one) as a plain provider: Robolectric's resolver queries a provider in the form before Android O,
 * which DocumentsProvider refuses.
 */
public class PickedFolderProvider extends ContentProvider {

    static final String AUTHORITY = "com.meltalio.mobileapp.test.documents";
    /** The tree the chooser answers with. */
    static final Uri TREE = DocumentsContract.buildTreeDocumentUri(AUTHORITY, "root");

    static File folder;

    /** Registers the provider on a new empty directory, which it returns. */
    static File install() throws IOException {
        folder = Files.createTempDirectory("picked").toFile();
        Robolectric.setupContentProvider(PickedFolderProvider.class, AUTHORITY);
        return folder;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** DocumentsContract.createDocument: "android:createDocument" with the parent's "uri". */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"android:createDocument".equals(method)) return null;
        String name = extras.getString(Document.COLUMN_DISPLAY_NAME);
        File file = new File(folder, name);
        try {
            Files.createFile(file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Uri uri = DocumentsContract.buildDocumentUriUsingTree(extras.getParcelable("uri"), name);
        // what the resolver's output stream writes goes to the file (a ParcelFileDescriptor of
        // openFile fails to close under Robolectric on this JDK: java.io is not opened to it)
        shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(uri, () -> {
            try {
                return new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                throw new UncheckedIOException(e);
            }
        });
        Bundle out = new Bundle();
        out.putParcelable("uri", uri);
        return out;
    }

    /** The document's row while its file exists. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String id = DocumentsContract.getDocumentId(uri);
        MatrixCursor cursor = new MatrixCursor(new String[] {Document.COLUMN_DOCUMENT_ID, Document.COLUMN_DISPLAY_NAME});
        if (new File(folder, id).exists()) cursor.addRow(new Object[] {id, id});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "application/pdf";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
