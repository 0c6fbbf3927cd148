package com.lenovo.madplogin.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lenovo.madplogin.auth.AuthHelper;
import com.lenovo.madplogin.overall.GetContext;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class FileUtils {

    public static final String fileNameType = "type_config";
    public static final String fileNameTenant = "tenant";
    public static final String fileNameMadp = "madp";
    /**
     * Captured once at class load; if setContext had not been called yet, this stays null and
     * every method throws NullPointerException.
     */
    private static Context context = GetContext.getInstance().obtainContext();

    /**
     * get file
     * @param filename name
     * @return absolute path of the file
     * @throws IOException exception
     */
    private static String resolveFile(String filename) throws IOException {
        // All files live under one "madp" directory in app-private storage, for example
        // files/madp/tenant.
        final String fPath = context.getFileStreamPath(fileNameMadp).getAbsolutePath();
        File folder = new File(fPath);
        File file = new File(fPath, filename);
        if (!folder.exists()){
            folder.mkdirs();
        }
        // Resolving always creates an empty file, so callers never see a missing file after this
        // call.
        if (!file.exists()){
            file.createNewFile();
        }
        return file.getAbsolutePath();
    }

    /**
     * clean file content
     * @param filename name
     * @throws IOException exception
     */
    public static void cleanFileContent(String filename) throws IOException {
        // Writing "" truncates the file but leaves it in place.
        FileUtils.saveFileContent(filename, "");
    }

    /**
     * delete file
     * @param filename name
     * @throws IOException exception
     */
    public static void deleteFolder(String filename) throws IOException {
        // resolveFile creates the file if absent, so the exists check below is always true.
        File file = new File(resolveFile(filename));

        if(!file.exists()) {
            return;
        }

        // Deletes each child entry first, by its name under this folder.
        if(file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                FileUtils.deleteFolder(filename + File.separator + files[i].getName());
            }
        }
        file.delete();
    }

    /**
     * file is exists
     * @param filename name
     * @return boolean
     * @throws IOException exception
     */
    public static  boolean fileIsExists(String filename) throws IOException {
        // Looks the file up without resolveFile, which would create it first.
        File file = new File(context.getFileStreamPath(fileNameMadp), filename);
        if(!file.exists()){
            return false;
        }
        return true;
    }

    /**
     * get cache value
     * @param filename name
     * @param keyWord keyWord
     * @return cached value, or an empty string if absent
     * @throws IOException exception
     * @throws JSONException json
     */
    public static String getFileCache(String filename, String keyWord) throws IOException, JSONException {
        // Content is read with line breaks dropped, since getFileContent joins lines without
        // separators.
        String content = getFileContent(filename);
        if(!TextUtils.isEmpty(content)){
            // Cheap text check before parsing; a key written with spaces around the colon is not
            // found and yields "".
            if(content.indexOf("\""+keyWord+"\":")!=-1){
                JSONObject json = new JSONObject(content);
                // Throws JSONException if the key's value is JSON null.
                // saveFileCache stored the value escaped, so it is unescaped here.
                String value = StringEscapeUtils.unescapeHtml4(json.getString(keyWord));
                return value;
            }
        }
        return "";
    }

    /**
     * get fileContent
     * @param filename name
     * @return file content
     * @throws IOException exception
     */
    public static String getFileContent(String filename) throws IOException {
        // A missing file comes back as "" because resolveFile creates it empty.
        String path = resolveFile(filename);
        FileReader fileReader = new FileReader(path);
        BufferedReader reader = new BufferedReader(fileReader);

        StringBuilder sb = new StringBuilder();

        String line;
        // readLine strips line terminators, so a file "a\nb" returns "ab".
        while ((line = reader.readLine()) != null) {
            sb.append(line);
        }

        // Not closed if readLine throws, leaving the reader open.
        reader.close();
        fileReader.close();
        return sb.toString();
    }

    /**
     * add cache
     * @param filename name
     * @param keyWords keyWords
     * @throws IOException exception
     * @throws JSONException json
     */
    public static  void saveFileCache(String filename,Map<String, String> keyWords) throws IOException, JSONException {
        // Read, merge, then rewrite the whole file; concurrent callers can overwrite each other's
        // changes.
        String content = getFileContent(filename);
        JSONObject json;
        if(!TextUtils.isEmpty(content)){
            json = new JSONObject(content);
        }else{
            json = new JSONObject();
        }

        if (keyWords != null && !keyWords.isEmpty()) {
            for(Map.Entry<String, String> map : keyWords.entrySet()){
                // Only adds missing or null keys; an existing value is never replaced, so updating
                // a key needs cleanFileContent first.
                if(json.isNull(map.getKey())){
                    json.put(map.getKey(), AuthHelper.escapeHtml(map.getValue()));
                }
            }
        }
        // Overwrites the file; FileWriter without append truncates.
        saveFileContent(filename,json.toString());
    }

    /**
     * save fileContent
     * @param filename name
     * @param content content
     * @throws IOException exception
     */
    public static void saveFileContent(String filename, String content) throws IOException {
        String path = resolveFile(filename);
        File file = new File(path);
        // Uses the platform default charset.
        FileWriter fstream = new FileWriter(file);
        BufferedWriter out = new BufferedWriter(fstream);

        out.write(content);

        out.flush();
        out.close();
    }
}
