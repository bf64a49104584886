/*
 * Shows every device photo in one grid, newest first; unlike the library's grid screen, this stub
 * has no folder list and no preview screen, and a tap picks, marks or crops directly.
 */
package com.lzy.imagepicker.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the photo picker library's grid screen (com.lzy.imagepicker.ui.ImageGridActivity):
 * shows the device's photos in a grid, newest first, with a camera cell first when the
 * {@link ImagePicker} settings ask for it. A tap picks one photo (cropped to a square first when
 * cropping is on); in multi mode taps mark photos and the button returns them. The result code is
 * {@link ImagePicker#RESULT_CODE_ITEMS} with the picked images under
 * {@link ImagePicker#EXTRA_RESULT_ITEMS}.
 */
public class ImageGridActivity extends Activity {

    private static final int REQUEST_PERMISSION = 1;
    private static final int REQUEST_CODE_TAKE = 1001;
    private static final int COLUMNS = 3;

    private final ImagePicker picker = ImagePicker.getInstance();
    private final List<String> paths = new ArrayList<>();
    private final ArrayList<ImageItem> selected = new ArrayList<>();
    private GridAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        if (picker.isMultiMode()) {
            Button done = new Button(this);
            done.setText("完成");
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishWith(selected);
                }
            });
            root.addView(done);
        }
        GridView grid = new GridView(this);
        grid.setNumColumns(COLUMNS);
        adapter = new GridAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (picker.isShowCamera() && position == 0) {
                    takePhoto();
                } else {
                    pick(adapter.getItem(position), view);
                }
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);

        String permission = Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES" : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{permission}, REQUEST_PERMISSION);
        } else {
            loadImages();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadImages();
            } else {
                Toast.makeText(this, "没有读取相册的权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void loadImages() {
        paths.clear();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).isFile()) {
                    paths.add(path);
                }
            }
            cursor.close();
        }
        adapter.notifyDataSetChanged();
    }

    private void takePhoto() {
        try {
            // Unlike the library, which has the camera write a full-size photo to the file that
            // ImagePicker.takePicture names, this stub passes no output file, so only the camera's
            // small picture in the "data" extra comes back.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CODE_TAKE);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
        }
    }

    private void pick(String path, View cell) {
        if (picker.isMultiMode()) {
            for (int i = 0; i < selected.size(); i++) {
                if (selected.get(i).path.equals(path)) {
                    selected.remove(i);
                    cell.setAlpha(1f);
                    return;
                }
            }
            // Unlike the library, this stub has no selection limit: there is no check against a
            // maximum count, so any number of photos can be marked.
            selected.add(new ImageItem(path));
            cell.setAlpha(0.5f);
        } else if (picker.isCrop()) {
            File out = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
            // Unlike the library, which crops in its own screen with its own crop settings, this
            // stub always crops to a square with the soundcloud Crop screen; the result comes back
            // as Crop.REQUEST_CROP.
            Crop.of(Uri.fromFile(new File(path)), Uri.fromFile(out)).asSquare().start(this);
        } else {
            finishWithPath(path);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_TAKE && data.getExtras() != null) {
            // Without an output file the camera app returns a small picture in the "data" extra.
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            if (photo == null) {
                return;
            }
            File file = new File(getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
            } catch (IOException e) {
                Toast.makeText(this, "照片保存失败", Toast.LENGTH_SHORT).show();
                return;
            }
            picker.setTakeImageFile(file);
            finishWithPath(file.getAbsolutePath());
        } else if (requestCode == Crop.REQUEST_CROP) {
            finishWithPath(Crop.getOutput(data).getPath());
        }
    }

    private void finishWithPath(String path) {
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(new ImageItem(path));
        finishWith(items);
    }

    private void finishWith(ArrayList<ImageItem> items) {
        Intent result = new Intent();
        result.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items);
        setResult(ImagePicker.RESULT_CODE_ITEMS, result);
        finish();
    }

    private class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return paths.size() + (picker.isShowCamera() ? 1 : 0);
        }

        @Override
        public String getItem(int position) {
            return paths.get(picker.isShowCamera() ? position - 1 : position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int size = getResources().getDisplayMetrics().widthPixels / COLUMNS;
            ImageView cell = (ImageView) convertView;
            if (cell == null) {
                cell = new ImageView(ImageGridActivity.this);
                cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
                cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            if (picker.isShowCamera() && position == 0) {
                Glide.clear(cell);
                cell.setImageResource(android.R.drawable.ic_menu_camera);
                cell.setAlpha(1f);
            } else {
                String path = getItem(position);
                picker.getImageLoader().displayImage(ImageGridActivity.this, path, cell, size, size);
                cell.setAlpha(isSelected(path) ? 0.5f : 1f);
            }
            return cell;
        }

        private boolean isSelected(String path) {
            for (ImageItem item : selected) {
                if (item.path.equals(path)) {
                    return true;
                }
            }
            return false;
        }
    }
}
