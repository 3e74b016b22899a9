/*
 * Opens a text file named by the "filePath" extra in an editable field and lets the user save it
 * or pick a theme. Two strings track the edit state: currentText holds the last loaded or saved
 * content, and a TextWatcher keeps newText equal to the field. Back compares the two and, if they
 * differ or the file is empty, asks whether to save. Confirming writes the field to the existing
 * file, then deletes the file and drops it from ExplorerFragment's shared list and adapter if the
 * text is blank. The theme screen is started with request code 11, and its result is handled in
 * onActivityResult.
 */
package com.file.explorer.manager.documents.apps.locker.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.file.explorer.manager.documents.apps.locker.R;
import com.file.explorer.manager.documents.apps.locker.common.Share;
import com.file.explorer.manager.documents.apps.locker.common.SharedPrefs;
import com.file.explorer.manager.documents.apps.locker.common.ThemeColorLoader;
import com.file.explorer.manager.documents.apps.locker.fragment.ExplorerFragment;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

public class TextFileViewActivity extends AppCompatActivity {

    private static final String TAG = "TextFileViewActivity";

    private FirebaseAnalytics mFirebaseAnalytics;
    private EditText txtTextData;
    private String filePath;
    /**
     * currentText is the saved baseline and newText is the live editor content; they differ
     * exactly when there are unsaved edits.
     */
    private String currentText, newText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_textview);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        txtTextData = findViewById(R.id.txt_file_data);

        Intent intent = getIntent();
        String fileName = intent.getStringExtra("fileName");
        filePath = intent.getStringExtra("filePath");
        Log.e("onCreate: ", "TextFileViewActivity fileName ==> " + fileName);
        Log.e("onCreate: ", "TextFileViewActivity filePath ==> " + filePath);
        String titleName = new File(filePath).getName();
        Log.e("onCreate: ", "TextFileViewActivity after fileName ==> " + titleName);

        Toolbar toolbar = findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(titleName);
        }

        // A missing file is only logged, which leaves the field empty, so currentText also starts
        // as "".
        try {
            if (!filePath.equals("") && filePath.length() != 0) {
                txtTextData.setText(readTxt(filePath));
            } else {
                txtTextData.setText("");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }


        new ThemeColorLoader(SharedPrefs.getString(this, "theme", "AppTheme"), this, "all").execute();
        // The baseline is read after the text is set, so the TextWatcher, added later, never sees
        // the initial load as an edit.
        currentText = txtTextData.getText().toString();
        newText = currentText;

        txtTextData.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only the final text matters for the unsaved-changes check, so the other two
                // watcher callbacks stay empty.
                newText = editable.toString();
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_text_editor, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_save:
                saveText();
                // The baseline is updated even when saveText refuses blank text, so Back then
                // treats the blank content as current.
                currentText = txtTextData.getText().toString();
                break;
            case R.id.action_theme:
                // Request code 11 must match the check in onActivityResult.
                startActivityForResult(new Intent(this, ThemeActivity.class), 11);
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Leaves directly only when nothing changed and the content is non-empty. For example, an
        // unchanged file that was empty still shows the dialog, because currentText equals "".
        if (currentText.equals(newText) && !currentText.equals("")) {
            super.onBackPressed();
        } else {
            showSaveDialog();
        }
    }

    private void showSaveDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Save file");
        alert.setIcon(R.mipmap.ic_dialog_save);

        // Whitespace-only text counts as empty here, the same test that saveText and deleteEmpty
        // use.
        if (!newText.equals("") && newText.trim().length() != 0) {
            Log.e("TextFileViewActivity", "showSaveDialog: not empty");
            alert.setMessage(getApplicationContext().getString(R.string.msg_prompt_save_text_file));

        } else {
            Log.e("TextFileViewActivity", "showSaveDialog: empty");

            alert.setMessage("Empty File will not be saved");
        }
        alert.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                txtTextData.setText(currentText);
                finish();
            }
        });

        alert.setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveText();
                deleteEmpty();
                finish();
            }
        });
        alert.show();
    }

    /**
     * Uses the same blank test as saveText, so a file whose edit was left blank is deleted from
     * disk and from the explorer's shared list, and the list adapter is refreshed.
     */
    private void deleteEmpty() {

        String strTxt = txtTextData.getText().toString();
        if (strTxt.equals("") || strTxt.trim().length() == 0) {
            File file = new File(filePath);
            file.delete();
            for (int k = 0; k < ExplorerFragment.internalStorageFilesModelArrayList.size(); k++) {
                if (ExplorerFragment.internalStorageFilesModelArrayList.get(k).getFilePath().equals(filePath)) {
                    ExplorerFragment.internalStorageFilesModelArrayList.remove(k);
                }
            }
            ExplorerFragment.internalStorageListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * This is simple save text method, just write from editText to file
     */
    private void saveText() {
        String strTxt = txtTextData.getText().toString();
        if (!strTxt.equals("") && strTxt.trim().length() > 0) {
            File file = new File(filePath);
            // Only an existing file is overwritten; if the path no longer exists, nothing is
            // written and no message is shown.
            if (file.exists()) {
                try {
                    FileWriter fileWriter = new FileWriter(file);
                    fileWriter.write(strTxt);
                    fileWriter.close();
                    Toast.makeText(getApplicationContext(), "Saved" + filePath, Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            Toast.makeText(this, "File Not Saved", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Copies the file one byte at a time into memory. toString decodes the bytes with the platform
     * default charset, and a read error returns whatever was read before it.
     */
    private String readTxt(String filePath) throws FileNotFoundException {
        InputStream inputStream = new FileInputStream(filePath);

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int i;
        try {
            i = inputStream.read();
            while (i != -1) {
                byteArrayOutputStream.write(i);
                i = inputStream.read();
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return byteArrayOutputStream.toString();
    }

    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data) {
        if (resCode == Activity.RESULT_OK) {
            if (reqCode == 11) {
                // Theme names are stored with spaces removed, the same key form that ThemeActivity
                // uses to find the saved selection.
                String theme = data.getStringExtra("theme").replace(" ", "");
                SharedPrefs.save(this,"theme", theme);
                // Only the editor background is recoloured here, using the current value of
                // Share.primaryColor.
                txtTextData.setBackgroundColor(Share.primaryColor);

            }
        }
    }
}
