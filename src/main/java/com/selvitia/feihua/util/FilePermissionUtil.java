/*
 * Maps file-system paths under Android/data to Storage Access Framework URIs for the primary
 * volume's Android/data tree, and uses DocumentFile there to look up, create and recursively
 * delete entries. isDataPermissionAndRequest checks the Android version, the stored path and
 * isGrant; without a grant it shows a dialog that opens startForRoot's folder picker, whose result
 * Intent isGetPermissionOk then persists. Tree lookups walk down from the granted root one name at
 * a time, so they only find folders that exist.
 */
package com.selvitia.feihua.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.documentfile.provider.DocumentFile;

import com.feihua.dialogutils.util.DialogUtils;
import com.selvitia.feihua.logo.OurygoApplication;

import java.io.File;

public class FilePermissionUtil {

    /**
     * Ends with a slash so treeToPath can append the decoded remainder, giving root +
     * "Android/data/...".
     */
    public static String root=Environment.getExternalStorageDirectory().getPath()+"/";
    public static final int REQUEST_CODE_FOR_DIR = 700;
    /**
     * 将Uri 类型的转换成路径
     */
    public static String treeToPath(String tree){
        if (tree.contains("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata/document/primary")){
            return tree.replace("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata/document/primary%3A",root).replace("%2F","/");
        }else {
            return "";
        }
    }
    // 检测是否已持久授权data目录的读权限
    public static boolean isGrant(Context context){
        boolean hasRight=false;
        // Only an exact match on the Android/data tree URI counts; a read grant on a subfolder
        // such as Android/data/com.x leaves the result false.
        for (UriPermission uriPermission : context.getContentResolver().getPersistedUriPermissions()) {
            if (uriPermission.isReadPermission()) {
                if (uriPermission.getUri().toString().equals("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata")){
                    hasRight=true;
                    break;
                }
            }
        }
        return hasRight;
    }
    public static DocumentFile getDocumentFilePath(Context context,String path){
        return getDocumentFilePath(context,path,"content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata");
    }
    /**
     * The path is cut to start at "Android/" or "android/" and loses a trailing slash, so
     * "/x/Android/data/com.x/files/" splits into Android, data, com.x, files, and the loop
     * descends com.x then files, listing one directory per step.
     */
    public static DocumentFile getDocumentFilePath(Context context,String path,String root){
        DocumentFile tree=DocumentFile.fromTreeUri(context, Uri.parse(root));
        if (path.endsWith("/")){
            path=path.substring(0,path.length()-1);
        }
        int index=path.indexOf("Android/");
        if (index==-1){
            index=path.indexOf("android/");
        }
        if (index!=-1){
            path=path.substring(index);
        }
        String[] p=path.split("/");
        // 跳过 Android/data 两级，从data下逐级查找
        // A missing folder on the way gives null.
        for (int i=2;i<p.length;i++){
            tree=tree==null?null:tree.findFile(p[i]);
        }
        return tree;
    }
    //传入的是解析后的路径
    public static String changeToUri(String path){
        if (path.endsWith("/")){
            path=path.substring(0,path.length()-1);
        }
        int index=path.indexOf("Android/");
        if (index==-1){
            index=path.indexOf("android/");
        }
        if (index!=-1){
            path=path.substring(index);
        }
        return "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata/document/primary%3A"+path.replace("/","%2F");
    }

    /**
     * Same URI as changeToUri wrapped by fromSingleUri, so unlike getDocumentFilePath no directory
     * is listed and the result may point at a document that does not exist.
     */
    public static DocumentFile getDocumentFile(Context context,String path)
    {
        if (path.endsWith("/")){
            path=path.substring(0,path.length()-1);
        }
        int index=path.indexOf("Android/");
        if (index==-1){
            index=path.indexOf("android/");
        }
        if (index!=-1){
            path=path.substring(index);
        }
        String encodedPath=path.replace("/","%2F");
        Log.e("FilePer","Path为 "+encodedPath);
        return DocumentFile.fromSingleUri(context,Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata/document/primary%3A"+encodedPath));
    }
    public static String changeToUri2(String path){
        String relativePath= path.replaceAll("/storage/emulated/0/Android/data","");
        String[] parts=relativePath.split("/");
        StringBuilder builder= new StringBuilder("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata/document/primary%3AAndroid%2Fdata");
        for (String part:parts) {
            // Empty segments from the leading or doubled slashes are skipped, so
            // "/storage/emulated/0/Android/data/com.x/a" gives
            // "...primary%3AAndroid%2Fdata%2Fcom.x%2Fa".
            if (part.length()!=0){
            builder.append("%2F").append(part);}
        }
        return builder.toString();
    }
    public static String changeToUri3(String path){
        int index=path.indexOf("Android/");
        if (index==-1){
            index=path.indexOf("android/");
        }
        if (index!=-1){
            path=path.substring(index);
        }
        if (path.endsWith("/")){
            path=path.substring(0,path.length()-1);
        }
        path="content://com.android.externalstorage.documents/tree/primary%3A"+path.replace("/","%2F");
        return path;
    }

    /**
     * 启动意图选择文件
     * @param path
     * @param activity
     */
    public static void startFor(String path,Activity activity,int requestCode){
        Uri uri=Uri.parse(changeToUri(path));
        Intent intent=new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        // EXTRA_INITIAL_URI exists only from API 26, so older versions open the picker at its
        // default location.
        if (Build.VERSION.SDK_INT>=26){
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri);
        }
        // Prefix and persistable grants let isGetPermissionOk keep access to the chosen tree and
        // everything below it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
        activity.startActivityForResult(intent,requestCode);
    }
    /**
     * 授权打开根目录data
     * @param activity
     */
    public static void startForRoot(Activity activity,int requestCode){
        Uri uri=Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata");
        DocumentFile uriTree = DocumentFile.fromTreeUri(activity,uri);
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION|Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
        // The picker starts at the Android/data tree, the exact URI isGrant looks for, so the user
        // only has to confirm that folder.
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uriTree.getUri());
        activity.startActivityForResult(intent,requestCode);
    }

    /**
     * 判断当前是否能够修改的是data里文件，
     * 如果安卓11以上，并且是要修改data里文件
     * @return
     */
    public static boolean isCheckFilePermission(String path){
        // SDK_INT above 29 means Android 11 or later; either capitalisation of the folder name
        // matches anywhere in the path.
        return Build.VERSION.SDK_INT>29 && (path.contains("Android/data") || path.contains("android/data"));
    }

    /**
     * Returns null when path already resolves to a directory; otherwise only the last name is
     * created inside a parent that must already resolve through getDocumentFilePath.
     */
    public static DocumentFile createDir(String path){
        DocumentFile documentFile=getDocumentFilePath(OurygoApplication.getContext(),path);
        if (documentFile==null ||(!documentFile.isDirectory())){
            return getDocumentFilePath(OurygoApplication.getContext(),FileUtil.getParentFilePath(path)).createDirectory(new File(path).getName());
        }
        return null;
    }
    /**
     * Returns null both when the file already exists and when creation fails; any exception,
     * including one from an unresolvable parent, is logged and not rethrown.
     */
    public static DocumentFile createFile(String path){
        DocumentFile documentFile=getDocumentFilePath(OurygoApplication.getContext(),path);
        if (documentFile==null ||(!documentFile.exists())){
            try{
                DocumentFile customFile;
                customFile = getDocumentFilePath(OurygoApplication.getContext(),FileUtil.getParentFilePath(path)).createFile("",new File(path).getName());
                if (customFile==null)
                    Log.e("FilePer","失败空");
                else
                    Log.e("FilePer","成功");
                return customFile;
            }catch (Exception e){
                Log.e("FilePer","失败错误"+e);
                return null;
            }
        }
        return null;
    }

    /**
     *  判断权限，没有权限弹出授权库,需要传startActivityForResult的requestCode参数，所以记得activity重写onActivityResult方法
     */
    public static boolean isDataPermissionAndRequest(Activity activity,int requestCode){

        // Asking is needed only when the stored path lies in Android/data on Android 11+ and
        // isGrant is false; otherwise this returns true at once.
        if (!(!isCheckFilePermission(SharedPreferenceUtil.getYgopath())||isGrant(activity))){
            DialogUtils dialog=DialogUtils.getInstance(activity);
            View[] j=dialog.dialogt("权限提示","使用该功能需要授权data使用权限，点击“授权”进入授权界面后，直接点击底部“使用这个文件夹”即可完成授权。");
            // j[0] is labelled as cancel and only closes the dialog. j[1] starts the grant picker,
            // whose result arrives under requestCode.
            Button cancel=(Button) j[0];
            Button grant=(Button) j[1];
            cancel.setText("取消");
            grant.setText("授权");
            cancel.setOnClickListener(view -> dialog.dis());
            grant.setOnClickListener(view -> {
                dialog.dis();
                FilePermissionUtil.startForRoot(activity,requestCode);
            });
            // False means no access yet; a grant can only arrive later through the Activity result
            // for requestCode.
            return false;
        }
        else {
            return true;
        }
    }


    /**
     * 成功的回调写上这方法，这里能收到Uri
     * @param context
     * @param result
     */
    public static boolean isGetPermissionOk(Context context, Intent result){
        if (result == null){
            OYUtil.show("授权失败");
            return false;
        }else {
            Uri uri=result.getData();
            if (uri!=null){
                context.getContentResolver().takePersistableUriPermission(uri,
                        result.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
                OYUtil.show("授权成功");
                return true;
            }else{
                OYUtil.show("授权失败");
                return false;
            }
        }
    }
    public static boolean delete(String path){
        return delete(getDocumentFilePath(OurygoApplication.getContext(),path));
    }
    /**
     * Children go first, depth-first, and their results are ignored, so the return value reflects
     * only the final delete of path; null or non-existent input returns true, which covers a path
     * getDocumentFilePath could not resolve.
     */
    public static boolean delete(DocumentFile path)
    {
        if (path!=null && path.exists() ){
            try{
                if (path.isDirectory())
                {
                    DocumentFile[] fileArr = path.listFiles();
                    for (DocumentFile f : fileArr) {
                        delete(f);
                    }
                }
                return path.delete();
            }catch (Exception e){
                Log.e("FilePer","失败错误"+e);
                return false;
            }
        }else{
            return true;
        }
    }

}
