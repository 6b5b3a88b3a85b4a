/*
 * Builds a one-screen photo editor: a background image sits under a stack of movable image and
 * text stickers, and the whole stack is exported as one bitmap. Background and sticker images come
 * either from bundled resources or from a gallery pick that is sent through ImageCropActivity; the
 * static ConstantData.isGalleryFrame flag decides which of the two the cropped result becomes.
 * Each new sticker goes to the front of two parallel lists, layersList and addedStickers. These
 * lists back the draggable layer panel, and the lock, visibility and delete callbacks index both
 * by the same position. Selection runs through onStickerSelected, which shows the sticker's
 * controls and opens the text toolbar, or the image toolbar when poetry editing mode is on; each
 * toolbar keeps at most one option panel open through boolean flags. Text is typed on an on-screen
 * custom keyboard whose keys append their tags to the edit box, and saving may first show an
 * interstitial ad whose dismissal starts the export.
 */
package com.daltelix.editor.writeurduonphoto;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.daltelix.editor.writeurduonphoto.bg.BgAdapter;
import com.daltelix.editor.writeurduonphoto.colorutil.ColorPickerDialog;
import com.daltelix.editor.writeurduonphoto.constant.ConstantData;
import com.daltelix.editor.writeurduonphoto.constant.ScalingUtilities;
import com.daltelix.editor.writeurduonphoto.dragtouchlistener.StickerImage;
import com.daltelix.editor.writeurduonphoto.dragtouchlistener.StickerText;
import com.daltelix.editor.writeurduonphoto.dragtouchlistener.stickerutil.Sticker;
import com.daltelix.editor.writeurduonphoto.dragtouchlistener.stickerutil.StickerOperationListener;
import com.daltelix.editor.writeurduonphoto.fontadapter.TextFontAdapter;
import com.daltelix.editor.writeurduonphoto.fontadapter.TextFontClickListener;
import com.daltelix.editor.writeurduonphoto.horizontalcoloradapter.HorizontalColorRowAdapter;
import com.daltelix.editor.writeurduonphoto.listener.ImageClickListener;
import com.daltelix.editor.writeurduonphoto.poetry.PoetryAdapter;
import com.daltelix.editor.writeurduonphoto.toolslayeradapter.ToolsLayerCallBackListener;
import com.daltelix.editor.writeurduonphoto.toolslayeradapter.ToolsLayersListAdapter;
import com.daltelix.editor.writeurduonphoto.util.ImageStoragePath;
import com.daltelix.editor.writeurduonphoto.verticalcoloradapter.ColorBoxAdapter;
import com.woxthebox.draglistview.DragListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

/**
 * Acts as the single click handler for the screen's buttons and for every custom keyboard key, as
 * the operation listener of each sticker it creates, and as the callback target of the layer list
 * adapter. These roles all meet in the shared selectedSticker field.
 */
public class PoetryEditActivity extends AppCompatActivity implements View.OnClickListener, StickerOperationListener, ToolsLayerCallBackListener {

    public static final String TAG = "FlexEditActivity";

    /**
     * Looked up only when the edit box is first touched inside addTxtPopup, so it stays null until
     * then; the cancel, OK and back handlers null-check it for that reason.
     */
    private RelativeLayout urduKeyBoard;
    /**
     * Set each time the text entry view is opened. Its touch listener swaps the system keyboard
     * for the custom one.
     */
    private EditText popUpEditTxt;

    /**
     * Each text option flag is true while its panel is showing. Every panel opener first calls
     * closeTxtBarFooter with its own id, so at most one of these flags is true at a time.
     */
    private boolean alignTxtPaneOpen, colorTxtPanelOpen, controlTxtPanelOpen, resizeTxtPanelOpen;
    private boolean rotateTxtPanelOpen, opacityTxtPanelOpen, shadowTxtPanelOpen, strokeTxtPanelOpen;
    /**
     * txtMenuOpen tracks the whole text footer and layerPanelOpen tracks the sliding layer list.
     * The remaining flags here belong to the text panels.
     */
    private boolean fontTxtPanelOpen, gredientTxtPaneOpen, layerPanelOpen, txtMenuOpen;
    /**
     * The image toolbar follows the same one-open-panel rule as the text flags, through
     * closePoetryBarFooter and the poetrySeekBar and poetryColor openers.
     */
    private boolean poetryMenuOpen, poetryXPanelOpen, poetryYPaneOpen, poetryZPanelOpen;
    private boolean poetryResizePaneOpen, poetryOpacityPanelOpen, poetryColorPanelOpen;
    /**
     * bgCollectionOpen and poetryCollectionOpen both describe the single bgCollView, which holds
     * either the background grid or the sticker grid. poetryEditingMode decides whether selecting
     * an image sticker opens its toolbar.
     */
    private boolean bgCollectionOpen, poetryCollectionOpen, poetryEditingMode;

    /**
     * Holds the background image view and every sticker view as children. saveImageInSdCard
     * captures this view whole, so anything added to it ends up in the saved image.
     */
    private RelativeLayout canvasSaveView;
    /**
     * Shows the chosen background. swapViews re-adds it as the first child, so it always draws
     * beneath the stickers.
     */
    private ImageView forgroundImage;

    private AdView adView;
    /**
     * Stays null until an ad has loaded and is set back to null once the ad is shown, so a
     * non-null value means an ad is ready to show.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Raw display pixels from initialScreenArea. The gallery cell sizes, the scale boxes for
     * decoded bitmaps and the resize slider bounds are all derived from them.
     */
    private int screenWidth, screenHeight;

    /**
     * selectedSticker is the sticker every toolbar control acts on. lastSelectedSticker is kept
     * only while onStickerSelected compares the old and new types.
     */
    private Sticker lastSelectedSticker, selectedSticker;
    /**
     * Registered as a field initializer, so registration happens while the activity is being
     * constructed, before it is started, as the Activity Result API requires. Its callback refers
     * to cropLogoResultLauncher, which is fine because the callback only runs long after both
     * fields are set.
     */
    ActivityResultLauncher<Intent> galleryLogoResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // The returned data is null when the picker is dismissed without a choice, and
                    // then nothing further happens.
                    if (result.getData() != null) {
                        // Retargets the returned intent, which still carries the picked image, to
                        // ImageCropActivity and launches it, so every gallery image passes through
                        // cropping before use.
                        result.getData().setClass(PoetryEditActivity.this,
                                ImageCropActivity.class);
                        cropLogoResultLauncher.launch(result.getData());
                    }
                }
            }
    );
    /**
     * Receives the cropped result as a string extra, "BytesImageUrl", which is handed to Glide as
     * a load source.
     */
    ActivityResultLauncher<Intent> cropLogoResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getData() != null) {
                    try {
                        String bytesImageUrl =
                                result.getData().getStringExtra("BytesImageUrl");
                        if (bytesImageUrl != null) {
                            // The flag was set by whichever gallery button was tapped: true from
                            // the background grid and false from the sticker grid. It decides
                            // whether the crop replaces the background or adds a new image
                            // sticker.
                            if (ConstantData.isGalleryFrame) {
                                backgroundImage(bytesImageUrl);
                            } else {
                                poetryImage(bytesImageUrl);
                            }
                        }
                    } catch (OutOfMemoryError err) {
                        // An OutOfMemoryError thrown while handling the result is only logged, so
                        // the editor stays open without the image.
                        Log.d("AddImage", err.toString());
                    }
                }
            }
    );

    /**
     * The edit box the custom keyboard writes into, assigned by urduKeyPad. The key handlers in
     * onClick rely on it being set before any key listener is registered.
     */
    private EditText mEditText;

    private ToolsLayersListAdapter layersListAdapter;
    /**
     * One entry per sticker, holding a generated id and a label. New entries go to index 0, so
     * index 0 is the topmost layer, and each index matches the same index in addedStickers.
     */
    private ArrayList<Pair<Long, String>> layersList;
    /**
     * Sticker views in the same order as layersList. swapViews rebuilds the canvas children from
     * this list, and the layer callbacks cast its entries to Sticker.
     */
    private ArrayList<View> addedStickers;

    /**
     * Palette for ColorBoxAdapter. Positions 0 and 1 are handled by their own branches in
     * colorPanelView and poetryColor, so only entries from index 2 onward are ever parsed as
     * colors.
     */
    private final String[] colorCode = {"", "", "#ffffff", "#cccccc", "#999999", "#666666", "#333333", "#000000",
            "#ffee90", "#ffd700", "#daa520", "#b8860b", "#ccff66", "#adff2f",
            "#00fa9a", "#00ff7f", "#00ff00", "#32cd32", "#3cb371", "#99cccc", "#66cccc",
            "#339999", "#669999", "#006666", "#336666", "#ffcccc", "#ff9999", "#ff6666",
            "#ff3333", "#ff0033", "#cc0033"};

    /**
     * Palette for the shadow and stroke color rows. The tapped position indexes it directly, with
     * no reserved slots.
     */
    private final String[] horizontalColorCode = {"#ffffff", "#cccccc", "#999999", "#666666", "#333333", "#000000",
            "#ffee90", "#ffd700", "#daa520", "#b8860b", "#ccff66", "#adff2f",
            "#00fa9a", "#00ff7f", "#00ff00", "#32cd32", "#3cb371", "#99cccc", "#66cccc",
            "#339999", "#669999", "#006666", "#336666", "#ffcccc", "#ff9999", "#ff6666",
            "#ff3333", "#ff0033", "#cc0033"};

    /**
     * The active gradient kind of the selected text sticker. The values 1, 2 and 3 pick the
     * linear, radial and sweep branches of openGradientType.
     */
    private int gradientType;

    /**
     * The index the dragged layer currently occupies. It is updated on each step of a drag, so
     * every swap moves the item by exactly one step.
     */
    private int startPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView, so the layout is measured without a
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_potery_edit);

        // The banner starts loading immediately. The interstitial is loaded only here, once per
        // activity instance.
        adMobBanner();
        loadAdsMobInterstitialAd();
        // Must run before initLayersComponents, because bgBox sizes its grid cells from
        // screenWidth and needs canvasSaveView and forgroundImage to be assigned.
        initialScreenArea();

        initLayersComponents();

        findViewById(R.id.addBGBtn).setOnClickListener(this);
        findViewById(R.id.addPoetryBtn).setOnClickListener(this);
        findViewById(R.id.poetrySettingBtn).setOnClickListener(this);
        findViewById(R.id.addTextBtn).setOnClickListener(this);
        findViewById(R.id.saveBtn).setOnClickListener(this);
        findViewById(R.id.layerOpenClick).setOnClickListener(this);

    }

    /**
     * Reads the display size in pixels and caches the canvas and background views that the rest of
     * the activity uses.
     */
    private void initialScreenArea() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        canvasSaveView = findViewById(R.id.saveView);
        forgroundImage = findViewById(R.id.forgroundImage);
        // A tap on empty canvas reaches onClick with the saveView id, which clears the current
        // selection.
        canvasSaveView.setOnClickListener(this);
    }

    private void initLayersComponents() {
        layersList = new ArrayList<>();
        addedStickers = new ArrayList<>();

        initLayersView();
        // Opens the background grid on start, so the first thing shown is a choice of backgrounds.
        bgBox();
    }

    private void initLayersView() {
        // The adapter receives the same list instances the activity changes, so each edit here is
        // followed by notifyDataSetChanged.
        layersListAdapter = new ToolsLayersListAdapter(layersList, addedStickers);
        layersListAdapter.setLayersButtonClickListener(this);

        DragListView dragListView = findViewById(R.id.layersList);
        dragListView.setLayoutManager(new LinearLayoutManager(this));
        dragListView.setAdapter(layersListAdapter, false);
        // Only vertical drags are allowed, so a layer can move up or down in the stack but not
        // sideways.
        dragListView.setCanDragHorizontally(false);
        dragListView.setDragListListener(new DragListView.DragListListener() {
            @Override
            public void onItemDragStarted(int position) {
                // Dragging a locked layer still reorders it, but it is not selected, since locked
                // stickers refuse selection elsewhere too.
                if (!((Sticker) addedStickers.get(position)).isLocked()) {
                    onStickerSelected((Sticker) addedStickers.get(position));
                }
                startPosition = position;
            }

            @Override
            public void onItemDragging(int itemPosition, float x, float y) {
                // The canvas is reordered while the item moves, one step at a time. With
                // addedStickers [A,B,C], dragging A from 0 to 2 gives swap(0,1) → [B,A,C], then
                // swap(1,2) → [B,C,A], so the others shift up by one.
                if (itemPosition != startPosition) {
                    swapViews(findViewById(R.id.saveView),
                            startPosition, itemPosition);
                    startPosition = itemPosition;
                }
            }

            // Nothing is done on drop, because the views were already reordered during the drag.
            @Override
            public void onItemDragEnded(int fromPosition, int toPosition) {

            }
        });
    }

    /**
     * Swaps two entries of addedStickers and then rebuilds every child of the container, so the
     * view order always matches the list after a swap.
     */
    private void swapViews(ViewGroup parentLayout, int sPosition, int dPosition) {
        parentLayout.removeAllViews();
        Collections.swap(addedStickers, sPosition, dPosition);
        // The background is added first, so it stays the bottom child whatever order the stickers
        // take.
        parentLayout.addView(forgroundImage);
        // The list is added from its end back to index 0, so index 0, the top of the layer panel,
        // becomes the last child and draws on top. For [A,B,C] the children become background, C,
        // B, A.
        for (int i = (addedStickers.size() - 1); i >= 0; i--) {
            parentLayout.addView(addedStickers.get(i));
        }
    }

    /**
     * Builds the banner in code and places it in adLayoutEditActivity. The ad unit id comes from
     * string resources.
     */
    private void adMobBanner() {
        // Banner ad codes  -- start --
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getResources().getString(R.string.bannerID));
        LinearLayout linearLayout = findViewById(R.id.adLayoutEditActivity);
        linearLayout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        //-- end --
    }

    /**
     * Loads one interstitial. The full-screen callback it attaches links the ad to saving:
     * dismissing the ad starts the export.
     */
    private void loadAdsMobInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getResources().getString(R.string.interstitialID), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        Log.i(TAG, "onAdLoaded");
                        mInterstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        Log.d("TAG", "The ad was dismissed.");

                                        // This is the only path from a shown ad to the export, so
                                        // the save happens once the user closes the ad.
                                        saveImageInSdCard();
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        Log.d("TAG", "The ad failed to show.");
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Called when fullscreen content is shown.
                                        // Make sure to set your reference to null so you don't
                                        // show it a second time.
                                        mInterstitialAd = null;
                                        Log.d("TAG", "The ad was shown.");
                                    }
                                });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.i(TAG, loadAdError.getMessage());
                        // After a failed load the reference stays null, and the save button then
                        // exports directly without an ad.
                        mInterstitialAd = null;
                    }
                });
    }

    @Override
    public void onClick(View v) {

        // Dispatches on view id. The first branches serve the editor buttons; the later branches
        // serve custom keyboard keys, which only receive this listener after setKeyboardKeys has
        // run.
        if (v.getId() == R.id.addBGBtn) {
            // Re-tapping while the background grid is already open does nothing. Otherwise the
            // sticker grid and both toolbars are closed first, because the background grid shares
            // its view with the sticker grid.
            if (!bgCollectionOpen) {
                closePoetryGallery();
                closePoetryBarFooter(0);
                closeTxtBarFooter(0);
                bgBox();
            }
        } else if (v.getId() == R.id.addPoetryBtn) {
            // Always closes the background grid before poetryBox, since both use bgCollView;
            // poetryBox itself does nothing when the sticker grid is already open.
            closeBgGallery();
            closePoetryBarFooter(0);
            closeTxtBarFooter(0);
            poetryBox();
            // Leaving editing mode means a newly added or selected image sticker will not open the
            // image toolbar until the settings button is tapped.
            poetryEditingMode = false;

        } else if (v.getId() == R.id.poetrySettingBtn) {
            if (!poetryMenuOpen) {
                // Opens the image toolbar with its color panel as the default, and turns on
                // editing mode, so later image selections reopen this toolbar.
                poetryEditOptionPanel();
                poetryColor();
                poetryEditingMode = true;
            }
        } else if (v.getId() == R.id.addTextBtn) {
            addTxtPopup(null, false);
        } else if (v.getId() == R.id.saveBtn) {
            // Only stickers count toward saving; a canvas with just a background reports "Nothing
            // to save."
            if (layersList.size() > 0) {
                // Hides the selected sticker's controls before the canvas is captured, so they do
                // not appear in the saved image.
                clearSelection();
                // From Android 13 no write permission is requested here, and the ad or the export
                // follows directly. Older versions go through askForPermissions with code 7, which
                // leads to the same choice in onPermissionGranted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (mInterstitialAd != null) {
                        mInterstitialAd.show(PoetryEditActivity.this);
                    } else {
                        saveImageInSdCard();
                    }
                } else {
                    askForPermissions(new String[]{Manifest.permission
                            .WRITE_EXTERNAL_STORAGE}, 7);
                }

            } else {
                Toast.makeText(PoetryEditActivity.this,
                        "Nothing to save.", Toast.LENGTH_LONG).show();
            }

        } else if (v.getId() == R.id.saveView) {

            clearSelection();
        } else if (v.getId() == R.id.layerOpenClick) {

            // Toggles the layer list with slide animations. Closing sets the flag at once but
            // hides the list only when the animation ends, so the slide stays visible.
            if (layerPanelOpen) {
                Animation anim = AnimationUtils.loadAnimation(
                        PoetryEditActivity.this, R.anim.left_slide_close);
                findViewById(R.id.layersList).startAnimation(anim);
                findViewById(R.id.layerOpenClick).startAnimation(anim);

                layerPanelOpen = false;
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        PoetryEditActivity.this.findViewById(R.id.layersList).setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            } else {
                // The panel opens only when at least one sticker exists; otherwise a toast
                // explains that the list is empty.
                if (layersList.size() > 0) {
                    Animation anim = AnimationUtils.loadAnimation(
                            PoetryEditActivity.this, R.anim.left_slide_open);
                    findViewById(R.id.layersList).setVisibility(View.VISIBLE);
                    findViewById(R.id.layersList).startAnimation(anim);
                    findViewById(R.id.layerOpenClick).startAnimation(anim);
                    layerPanelOpen = true;
                } else {
                    Toast.makeText(PoetryEditActivity.this,
                            "No Poetry Found in Layer.", Toast.LENGTH_LONG).show();
                }
            }
        } else if (v.getId() == R.id.xChange) {

            // The shift key's tag records the current mode: "shiftoff" switches to the shifted
            // labels and tags, and "shifton" switches back to the base set.
            if (mBChange.getTag().equals("shiftoff")) {
                changeShiftONLetters();
                changeShiftONTags();
            } else if (mBChange.getTag().equals("shifton")) {
                changeShiftOFFLetters();
                changeShiftOFFTags();
            }

        } else if (v.getId() == R.id.xA) {
            // Every letter and symbol key appends its own tag, which setKeyboardKeys and the shift
            // methods keep equal to the key's label.
            AddTextToEditBox(v);
        } else if (v.getId() == R.id.xB) {
            AddTextToEditBox(v);
        } else if (v.getId() == R.id.xC) {
            AddTextToEditBox(v);
        } else if (v.getId() == R.id.xD) {
            AddTextToEditBox(v);
        } else if (v.getId() == R.id.xE) {
            AddTextToEditBox(v);
        } else if (v.getId() == R.id.xF) {
            AddTextToEditBox(v);
        } else if (v.getId() == R.id.xG) {
            AddTextToEditBox(v);
        } else if (v.getId() == R.id.xH) {
            AddTextToEditBox(v);
        } else if (v.getId() == R.id.xI) {
            AddTextToEditBox(v);
        } else if (v.getId() == R.id.xJ) {
            AddTextToEditBox(v);
        } else if (v.getId() == R.id.xK) {
            AddTextToEditBox(v);
        } else if (v.getId() == R.id.xL) {
            AddTextToEditBox(v);
        } else if (v.getId() == R.id.xM) {
            AddTextToEditBox(v);
        } else if (v.getId() == R.id.xN) {
            AddTextToEditBox(v);
        } else if (v.getId() == R.id.xO) {
            AddTextToEditBox(v);
        } else if (v.getId() == R.id.xP) {
            AddTextToEditBox(v);
        } else if (v.getId() == R.id.xQ) {
            AddTextToEditBox(v);
        } else if (v.getId() == R.id.xR) {
            AddTextToEditBox(v);
        } else if (v.getId() == R.id.xS) {
            AddTextToEditBox(v);
        } else if (v.getId() == R.id.xT) {
            AddTextToEditBox(v);
        } else if (v.getId() == R.id.xU) {
            AddTextToEditBox(v);
        } else if (v.getId() == R.id.xV) {
            AddTextToEditBox(v);
        } else if (v.getId() == R.id.xW) {
            AddTextToEditBox(v);
        } else if (v.getId() == R.id.xX) {
            AddTextToEditBox(v);
        } else if (v.getId() == R.id.xY) {
            AddTextToEditBox(v);
        } else if (v.getId() == R.id.xZ) {
            AddTextToEditBox(v);
        } else if (v.getId() == R.id.xS2) {
            AddTextToEditBox(v);
        } else if (v.getId() == R.id.xS3) {
            AddTextToEditBox(v);
        } else if (v.getId() == R.id.xS4) {
            AddTextToEditBox(v);
        } else if (v.getId() == R.id.xS5) {
            AddTextToEditBox(v);
        } else if (v.getId() == R.id.xS6) {
            AddTextToEditBox(v);
        } else if (v.getId() == R.id.xSpace) {
            // The space key uses the same append path, so whatever tag that button carries is what
            // gets inserted.
            AddTextToEditBox(v);
        } else if (v.getId() == R.id.xBack) {
            // Removes the last character of the edit box.
            removeCh(v);
        } else if (v.getId() == R.id.xNum) {
            // Hides the custom keyboard and gives focus back to the edit box, so the system
            // keyboard appears in its place.
            if (urduKeyBoard.getVisibility() == View.VISIBLE) {
                urduKeyBoard.setVisibility(View.GONE);
                mEditText.setFocusableInTouchMode(true);
                showKeyBoard(mEditText);
            }
        }

    }

    /**
     * Posting defers the focus request and the keyboard call until the view has handled its
     * pending work. SHOW_IMPLICIT asks for the soft keyboard without forcing it.
     */
    private static void showKeyBoard(final EditText editText) {
        editText.post(() -> {
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) editText.getContext()
                    .getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        });
    }


    /**
     * The id names the panel about to open, so that panel is left alone while any other open text
     * panel is closed. Id 0 also hides the whole text footer. Id -1 is the control panel's own id,
     * which is why the control branch tests against -1 rather than 0.
     */
    private void closeTxtBarFooter(int id) {
        if (id == 0) {
            if (txtMenuOpen) {
                findViewById(
                        R.id.txtOptionalFooter).setVisibility(View.GONE);
                txtMenuOpen = false;
            }
        }

        // The chain is an else-if, so at most one panel is closed per call. That is enough because
        // the openers keep no more than one flag true at a time.
        if (controlTxtPanelOpen && id != -1) {
            ImageView imageView = findViewById(R.id.controlImageView);
            // Each closed panel also gets its icon set back to the unhighlighted drawable,
            // reversing the "_click" icon its opener set.
            imageView.setImageBitmap(null);
            imageView.setImageBitmap(BitmapFactory.decodeResource(this.getResources(),
                    R.drawable.controller));
            findViewById(R.id.controlTxtPanelView).setVisibility(View.GONE);
            controlTxtPanelOpen = false;
        } else if (colorTxtPanelOpen && id != 1) {
            ImageView imageView = findViewById(R.id.colorImageView);
            imageView.setImageBitmap(null);
            imageView.setImageBitmap(BitmapFactory.decodeResource(this.getResources(),
                    R.drawable.color));
            findViewById(R.id.colorPanelView).setVisibility(View.GONE);
            colorTxtPanelOpen = false;
        } else if (alignTxtPaneOpen && id != 2) {
            ImageView imageView = findViewById(R.id.alignImageView);
            imageView.setImageBitmap(null);
            imageView.setImageBitmap(BitmapFactory.decodeResource(this.getResources(),
                    R.drawable.align));
            findViewById(R.id.alignTxtPanelView).setVisibility(View.GONE);
            alignTxtPaneOpen = false;
        } else if (gredientTxtPaneOpen && id != 4) {
            ImageView imageView = findViewById(R.id.gredientImageView);
            imageView.setImageBitmap(null);
            imageView.setImageBitmap(BitmapFactory.decodeResource(this.getResources(),
                    R.drawable.gradient));
            findViewById(R.id.gredientTxtPanelView).setVisibility(View.GONE);
            gredientTxtPaneOpen = false;
        } else if (opacityTxtPanelOpen && id != 5) {
            ImageView imageView = findViewById(R.id.opacityImageView);
            imageView.setImageBitmap(null);
            imageView.setImageBitmap(BitmapFactory.decodeResource(this.getResources(),
                    R.drawable.opcatiy));
            findViewById(R.id.opacityTxtPanelView).setVisibility(View.GONE);
            opacityTxtPanelOpen = false;
        } else if (resizeTxtPanelOpen && id != 6) {
            ImageView imageView = findViewById(R.id.resizeImageView);
            imageView.setImageBitmap(null);
            imageView.setImageBitmap(BitmapFactory.decodeResource(this.getResources(),
                    R.drawable.resize));
            findViewById(R.id.resizeTxtPanelView).setVisibility(View.GONE);
            resizeTxtPanelOpen = false;
        } else if (rotateTxtPanelOpen && id != 7) {
            ImageView imageView = findViewById(R.id.rotateImageView);
            imageView.setImageBitmap(null);
            imageView.setImageBitmap(BitmapFactory.decodeResource(this.getResources(),
                    R.drawable.rotation));
            findViewById(R.id.rotateTxtPanelView).setVisibility(View.GONE);
            rotateTxtPanelOpen = false;
        } else if (shadowTxtPanelOpen && id != 9) {
            ImageView imageView = findViewById(R.id.shadowImageView);
            imageView.setImageBitmap(null);
            imageView.setImageBitmap(BitmapFactory.decodeResource(this.getResources(),
                    R.drawable.shadow));
            findViewById(R.id.shadowTxtPanelView).setVisibility(View.GONE);
            shadowTxtPanelOpen = false;
        } else if (strokeTxtPanelOpen && id != 10) {
            ImageView imageView = findViewById(R.id.strokeImageView);
            imageView.setImageBitmap(null);
            imageView.setImageBitmap(BitmapFactory.decodeResource(this.getResources(),
                    R.drawable.strocke));
            findViewById(R.id.strokeTxtPanelView).setVisibility(View.GONE);
            strokeTxtPanelOpen = false;
        } else if (fontTxtPanelOpen && id != 11) {
            ImageView imageView = findViewById(R.id.fontsImageView);
            imageView.setImageBitmap(null);
            imageView.setImageBitmap(BitmapFactory.decodeResource(this.getResources(),
                    R.drawable.font));
            findViewById(R.id.fontTxtPanelView).setVisibility(View.GONE);
            fontTxtPanelOpen = false;
        }

    }

    /**
     * Shows the panel whose flag is still set. When no panel flag is set, the font panel opens as
     * the default.
     */
    private void openExistingTxtBarMenu() {
        if (controlTxtPanelOpen) {
            findViewById(R.id.controlTxtPanelView).setVisibility(View.VISIBLE);
        } else if (colorTxtPanelOpen) {
            findViewById(R.id.colorPanelView).setVisibility(View.VISIBLE);
        } else if (alignTxtPaneOpen) {
            findViewById(R.id.alignTxtPanelView).setVisibility(View.VISIBLE);
        } else if (gredientTxtPaneOpen) {
            findViewById(R.id.gredientTxtPanelView).setVisibility(View.VISIBLE);
        } else if (opacityTxtPanelOpen) {
            findViewById(R.id.opacityTxtPanelView).setVisibility(View.VISIBLE);
        } else if (resizeTxtPanelOpen) {
            findViewById(R.id.resizeTxtPanelView).setVisibility(View.VISIBLE);
        } else if (rotateTxtPanelOpen) {
            findViewById(R.id.rotateTxtPanelView).setVisibility(View.VISIBLE);
        } else if (shadowTxtPanelOpen) {
            findViewById(R.id.shadowTxtPanelView).setVisibility(View.VISIBLE);
        } else if (strokeTxtPanelOpen) {
            findViewById(R.id.strokeTxtPanelView).setVisibility(View.VISIBLE);
        } else if (fontTxtPanelOpen) {
            findViewById(R.id.fontTxtPanelView).setVisibility(View.VISIBLE);
        } else {
            fontTxtPanelView();
        }
    }

    /*----------------------Poetry Menu start----------------------------------------*/
    private void closePoetryBarFooter(int id) {
        // Works like closeTxtBarFooter for the image toolbar: ids 1 to 6 are the X, Y, Z, resize,
        // opacity and color panels, and id 0 also hides the image footer.
        if (id == 0) {
            if (poetryMenuOpen) {
                LinearLayout poetryOption = findViewById(R.id.poetryOptionalFooter);
                poetryOption.setVisibility(View.GONE);
                poetryMenuOpen = false;
            }
        }

        // Only the first open panel that is not the requested one is closed, and its icon is reset
        // to the default drawable.
        if (poetryXPanelOpen && id != 1) {
            ImageView poetryImageViewX = findViewById(R.id.seekBarPoetryXImageView);
            poetryImageViewX.setImageBitmap(null);
            poetryImageViewX.setImageBitmap(BitmapFactory.decodeResource(
                    this.getResources(), R.drawable.rotatex));
            findViewById(R.id.poetryRotationX).setVisibility(View.GONE);
            poetryXPanelOpen = false;
        } else if (poetryYPaneOpen && id != 2) {
            ImageView poetryImageViewY = findViewById(R.id.seekBarPoetryYImageView);
            poetryImageViewY.setImageBitmap(null);
            poetryImageViewY.setImageBitmap(BitmapFactory.decodeResource(
                    this.getResources(), R.drawable.rotatexy));
            findViewById(R.id.poetryRotationY).setVisibility(View.GONE);
            poetryYPaneOpen = false;
        } else if (poetryZPanelOpen && id != 3) {
            ImageView poetryImageViewZ = findViewById(R.id.seekBarPoetryZImageView);
            poetryImageViewZ.setImageBitmap(null);
            poetryImageViewZ.setImageBitmap(BitmapFactory.decodeResource(
                    this.getResources(), R.drawable.rotation));
            findViewById(R.id.poetryRotationZ).setVisibility(View.GONE);
            poetryZPanelOpen = false;
        } else if (poetryResizePaneOpen && id != 4) {
            ImageView imageView = findViewById(R.id.seekBarPoetrySizeImageView);
            imageView.setImageBitmap(null);
            imageView.setImageBitmap(BitmapFactory.decodeResource(this.getResources(),
                    R.drawable.resize));
            findViewById(R.id.poetryFooterResize).setVisibility(View.GONE);
            poetryResizePaneOpen = false;
        } else if (poetryOpacityPanelOpen && id != 5) {
            ImageView imageView = findViewById(R.id.seekBarPoetryAlphaImageView);
            imageView.setImageBitmap(null);
            imageView.setImageBitmap(BitmapFactory.decodeResource(this.getResources(),
                    R.drawable.opcatiy));
            findViewById(R.id.poetryFooterOpacity).setVisibility(View.GONE);
            poetryOpacityPanelOpen = false;
        } else if (poetryColorPanelOpen && id != 6) {
            ImageView poetryImageViewColor = findViewById(R.id.poetryColorImageView);
            poetryImageViewColor.setImageBitmap(null);
            poetryImageViewColor.setImageBitmap(BitmapFactory.decodeResource(
                    this.getResources(), R.drawable.color));
            findViewById(R.id.poetryFooterColor).setVisibility(View.GONE);
            poetryColorPanelOpen = false;
        }
    }

    /**
     * Re-shows whichever image panel is still flagged open. When none is, the color panel opens as
     * the default.
     */
    private void openExistingPoetryBarMenu() {
        if (poetryXPanelOpen) {
            findViewById(R.id.poetryRotationX).setVisibility(View.VISIBLE);
        } else if (poetryYPaneOpen) {
            findViewById(R.id.poetryRotationY).setVisibility(View.VISIBLE);
        } else if (poetryZPanelOpen) {
            findViewById(R.id.poetryRotationZ).setVisibility(View.VISIBLE);
        } else if (poetryResizePaneOpen) {
            findViewById(R.id.poetryFooterResize).setVisibility(View.VISIBLE);
        } else if (poetryOpacityPanelOpen) {
            findViewById(R.id.poetryFooterOpacity).setVisibility(View.VISIBLE);
        } else if (poetryColorPanelOpen) {
            findViewById(R.id.poetryFooterColor).setVisibility(View.VISIBLE);
        } else {
            poetryColor();
        }
    }

    /**
     * Both gallery closers hide the same bgCollView, but each acts only when its own flag says
     * that grid is the one showing.
     */
    private void closeBgGallery() {
        if (bgCollectionOpen) {
            RelativeLayout bgCollView = findViewById(R.id.bgCollView);
            bgCollView.setVisibility(View.GONE);
            bgCollectionOpen = false;
        }
    }

    private void closePoetryGallery() {
        if (poetryCollectionOpen) {
            RelativeLayout bgCollView = findViewById(R.id.bgCollView);
            bgCollView.setVisibility(View.GONE);
            poetryCollectionOpen = false;
        }
    }

    /**
     * Shows the background grid in bgCollView. The same RecyclerView and gallery button are reused
     * by poetryBox, so opening either grid replaces the adapter and the click handler left by the
     * other.
     */
    private void bgBox() {
        if (!bgCollectionOpen) {
            RelativeLayout bgCollView = findViewById(R.id.bgCollView);
            bgCollView.setVisibility(View.VISIBLE);
            bgCollectionOpen = true;

            // Decodes the tapped resource and passes it to createScaledBitmap with FIT and a box
            // of screenWidth by half of screenHeight, for example 1080 by 1170 on a 1080x2340
            // screen. The old bitmap is cleared from the view before the new one is set.
            ImageClickListener imageClickListener = resourceId -> {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resourceId);
                if (bitmap != null) {
                    Bitmap scaleBitmap = ConstantData.createScaledBitmap(bitmap,
                            ScalingUtilities.ScalingLogic.FIT, screenWidth, screenHeight/2);
                    forgroundImage.setImageBitmap(null);
                    forgroundImage.setImageBitmap(scaleBitmap);
                }
            };
            // Four columns with square cells: on a 1080 pixel wide screen each cell is 1080/4 − 10
            // = 260 pixels on a side.
            int itemWidth = (screenWidth / 4) - 10;
            int itemHeight = itemWidth;

            RecyclerView recyclerView = findViewById(R.id.bgBoxRecyclerView);
            recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
            recyclerView.setAdapter(new BgAdapter(this, itemWidth, itemHeight
                    , imageClickListener));

            ImageView bgGalleryBtn = findViewById(R.id.bgGalleryBtn);
            bgGalleryBtn.setOnClickListener(view -> {
                // Marks the coming gallery pick as a background, which cropLogoResultLauncher
                // checks.
                ConstantData.isGalleryFrame = true;
                // Android 13 and later use the system photo picker, which needs no storage
                // permission. Older versions request the write permission with code 6 and then
                // open the chooser from onPermissionGranted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
                    intent.setType("image/*");
                    galleryLogoResultLauncher.launch(intent);
                } else {
                    askForPermissions(new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            6);
                }
            });
        }
    }

    /**
     * Loads the cropped image through Glide as a bitmap, scales it with the same screen-wide,
     * half-height box used for resource backgrounds, and shows it in the background view.
     */
    private void backgroundImage(String BitmapPath) {
        Glide.with(this)
                .asBitmap()
                .load(BitmapPath)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource,
                                                @Nullable Transition<? super Bitmap> transition) {
                        Bitmap scaledBitmap = ConstantData.createScaledBitmap(resource,
                                ScalingUtilities.ScalingLogic.FIT, screenWidth, screenHeight/2);
                        forgroundImage.setImageBitmap(null);
                        forgroundImage.setImageBitmap(scaledBitmap);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    /**
     * Loads the cropped image through Glide and adds it as a new image sticker, scaled into a
     * half-width, quarter-height box, the same box used for stickers picked from the grid.
     */
    private void poetryImage(String BitmapPath) {
        Glide.with(this)
                .asBitmap()
                .load(BitmapPath)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource,
                                                @Nullable Transition<? super Bitmap> transition) {
                        Bitmap scaledBitmap = ConstantData.createScaledBitmap(resource,
                                ScalingUtilities.ScalingLogic.FIT, screenWidth/2, screenHeight/4);
                        addPoetryImageOnCanvas(scaledBitmap);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    private Bitmap getResizedBitmap(int newWidth, int newHeight, Bitmap bitmap) {
        float minSide = newWidth < newHeight ? newWidth : newHeight;
        float scale = minSide / minSide;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);

        return Bitmap.createBitmap(
                bitmap, 0, 0, newWidth, newHeight, matrix, false);
    }

    /**
     * Shows the sticker grid in the shared collection view. A tap adds the chosen resource as a
     * new image sticker, and the gallery button sends a picked image down the sticker path.
     */
    private void poetryBox() {
        if (!poetryCollectionOpen) {
            RelativeLayout bgCollView = findViewById(R.id.bgCollView);
            bgCollView.setVisibility(View.VISIBLE);
            poetryCollectionOpen = true;

            ImageClickListener imageClickListener = resourceId -> {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resourceId);

                if (bitmap != null) {
                    // The box is half the screen width by a quarter of its height, for example 540
                    // by 585 on a 1080x2340 screen, so new stickers start well inside the canvas.
                    Bitmap scaledBitmap = ConstantData.createScaledBitmap(bitmap, ScalingUtilities.ScalingLogic.FIT, screenWidth/2, screenHeight/4);
                    addPoetryImageOnCanvas(scaledBitmap);
                }


            };
            // Three columns: on a 1080x2340 screen each cell is 1080/3 − 30 = 330 pixels wide and
            // 2340/7 = 334 pixels tall.
            int itemWidth = (screenWidth / 3) - 30;
            int itemHeight = screenHeight / 7;

            RecyclerView recyclerView = findViewById(R.id.bgBoxRecyclerView);
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            recyclerView.setAdapter(new PoetryAdapter(this, itemWidth, itemHeight
                    , imageClickListener));

            ImageView poetryGalleryBtn = findViewById(R.id.bgGalleryBtn);
            poetryGalleryBtn.setOnClickListener(view -> {
                // False marks the coming pick as a sticker rather than a background.
                ConstantData.isGalleryFrame = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
                    intent.setType("image/*");
                    galleryLogoResultLauncher.launch(intent);
                } else {
                    askForPermissions(new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            6);
                }
            });
        }

    }

    /**
     * Runtime checks apply only above API 22; older versions treat the permissions as granted at
     * install time and go straight to onPermissionGranted.
     */
    private void askForPermissions(String[] strings, int requestCode) {

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {

            // Sums the check results. PERMISSION_GRANTED is 0 and PERMISSION_DENIED is −1, so the
            // sum is 0 only when every permission is held; one missing permission gives −1 and
            // triggers the request.
            int permissionSum = 0;

            for (String permission : strings) {
                int permissionResult = ContextCompat.checkSelfPermission(getApplicationContext(),
                        permission);
                permissionSum += permissionResult;
            }
            if (permissionSum != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(PoetryEditActivity.this,
                        strings, requestCode);
            } else {
                onPermissionGranted(requestCode);
            }
        } else {
            onPermissionGranted(requestCode);
        }
    }

    /**
     * Uses the same summing rule on the results: all granted sums to 0.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);

        int resultSum = 0;
        for (int i : grantResults) {
            resultSum += i;
        }
        // An empty result array also sums to 0, so the length test is needed to treat an
        // interrupted request as denied.
        if (resultSum == PackageManager.PERMISSION_GRANTED && grantResults.length > 0) {
            onPermissionGranted(requestCode);
        } else {
            Toast.makeText(this, "Permission Denied.",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Code 7 continues a save and code 6 continues a gallery pick; any other code is ignored.
     */
    private void onPermissionGranted(int requestCode) {
        switch (requestCode) {
            // The same choice as the Android 13 path of the save button: show a loaded ad, whose
            // dismissal saves, or export at once.
            case 7:
                if (mInterstitialAd != null) {
                    mInterstitialAd.show(PoetryEditActivity.this);
                } else {
                    saveImageInSdCard();
                }
                break;

            case 6:
                // Uses the pre-Android 13 pick action wrapped in a chooser. Any exception while
                // launching is logged and the pick is dropped.
                try {
                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    galleryLogoResultLauncher.launch(Intent.createChooser(photoPickerIntent, "Pick Photo"));
                } catch (Exception exception) {
                    Log.d("Exception", exception.toString());
                }
                break;
        }
    }

    /**
     * Renders the canvas container through its drawing cache and copies the result onto a new
     * bitmap of the same size and config.
     */
    private void saveImageInSdCard() {
        canvasSaveView.setDrawingCacheEnabled(true);
        canvasSaveView.buildDrawingCache();
        Bitmap capturedLayout = canvasSaveView.getDrawingCache();
        Bitmap newBitmap = Bitmap.createBitmap(capturedLayout.getWidth(), capturedLayout.getHeight(),
                capturedLayout.getConfig());
        // The copy is filled white first, so transparent parts of the canvas come out white
        // instead of see-through.
        newBitmap.eraseColor(Color.WHITE);
        Canvas c = new Canvas(newBitmap);
        c.drawBitmap(capturedLayout, 0, 0, null);

        // The finished bitmap is handed to ImageStoragePath, which takes care of storing it.
        new ImageStoragePath(PoetryEditActivity.this, newBitmap);
    }

    // Text Tools set
    private void txtBarFooter() {
        // Opens the text footer only if it is closed, after closing both grids and the image
        // toolbar so only one bottom area is visible. The icon handlers are attached each time the
        // footer opens.
        if (!txtMenuOpen) {
            closeBgGallery();
            closePoetryGallery();
            closePoetryBarFooter(0);
            RelativeLayout txtOption = findViewById(R.id.txtOptionalFooter);
            txtOption.setVisibility(View.VISIBLE);
            txtMenuOpen = true;

            ImageView controller = findViewById(R.id.controlImageView);
            controller.setOnClickListener(v -> controlPanelView());

            ImageView colorPlatte = findViewById(R.id.colorImageView);
            colorPlatte.setOnClickListener(v -> colorPanelView());

            ImageView gradient = findViewById(R.id.gredientImageView);
            gradient.setOnClickListener(v -> gradientTxtPanelView());

            ImageView fonts = findViewById(R.id.fontsImageView);
            fonts.setOnClickListener(v -> fontTxtPanelView());

            ImageView align = findViewById(R.id.alignImageView);
            align.setOnClickListener(v -> alignTxtPanelView());

            ImageView rotate = findViewById(R.id.rotateImageView);
            rotate.setOnClickListener(v -> rotateTxtPanelView());

            ImageView opacity = findViewById(R.id.opacityImageView);
            opacity.setOnClickListener(v -> opacityTxtPanelView());

            ImageView resize = findViewById(R.id.resizeImageView);
            resize.setOnClickListener(v -> resizeTxtPanelView());

            ImageView shadow = findViewById(R.id.shadowImageView);
            shadow.setOnClickListener(v -> shadowTxtPanelView());

            ImageView stroke = findViewById(R.id.strokeImageView);
            stroke.setOnClickListener(v -> strokeTxtPanelView());

        }

    }

    /**
     * Opens the text entry overlay only when it is hidden, so a second call while it shows changes
     * nothing. EditMode decides the title, whether the box is prefilled with txt, and whether OK
     * edits the selected text sticker or adds a new one.
     */
    private void addTxtPopup(String txt, final boolean EditMode) {

        final RelativeLayout rootEditText = findViewById(R.id.keyBoardView);
        if (rootEditText.getVisibility() == View.GONE) {
            rootEditText.setVisibility(View.VISIBLE);
            // Brought to the front so the entry overlay draws above the canvas and the footers.
            rootEditText.bringToFront();

            popUpEditTxt = findViewById(R.id.editText);
            // Touching the box makes it non-focusable, which keeps the system keyboard away, and
            // then shows the custom keyboard the first time. Returning false lets the touch
            // continue its normal handling.
            popUpEditTxt.setOnTouchListener((view, motionEvent) -> {
                popUpEditTxt.setFocusableInTouchMode(false);
                popUpEditTxt.setFocusable(false);

                urduKeyBoard = findViewById(R.id.urduKeyBoard);
                if (urduKeyBoard.getVisibility() == View.GONE) {
                    urduKeyBoard.setVisibility(View.VISIBLE);
                    // mBChange is null until setKeyboardKeys has run once. On later openings the
                    // tag is forced to "shifton" so setKeyboardKeys takes its shift-off branch and
                    // starts on the base labels.
                    if (mBChange != null) {
                        mBChange.setTag("shifton");
                    }
                    urduKeyPad(popUpEditTxt);
                }
                return false;

            });
            if (EditMode) {
                ((TextView) findViewById(R.id.titleDialogAddTxt)).setText("Edit Text");
                popUpEditTxt.setText(txt);
            } else {
                ((TextView) findViewById(R.id.titleDialogAddTxt)).setText("Add Text");
                popUpEditTxt.setText("");
            }
            // The OK and Cancel handlers are replaced on every opening, so they always capture the
            // current EditMode.
            findViewById(R.id.txtOK).setOnClickListener(v -> {

                if (popUpEditTxt.getText().length() > 0) {

                    String text = popUpEditTxt.getText().toString();
                    if (text.equalsIgnoreCase("")) {
                        Toast.makeText(PoetryEditActivity.this,
                                "No Text Enter..",
                                Toast.LENGTH_LONG).show();
                    } else {
                        // In edit mode the new text goes to the selected sticker only if it is a
                        // text sticker; otherwise the text is dropped and the overlay still
                        // closes.
                        if (EditMode) {
                            if (selectedSticker != null && selectedSticker instanceof StickerText) {
                                ((StickerText) selectedSticker).onTextEdited(popUpEditTxt.getText()
                                        .toString());
                            }
                        } else {
                            onTextAdded(popUpEditTxt.getText().toString());
                        }

                        // Both the keyboard and the overlay are hidden after a successful entry.
                        // An empty box keeps the overlay open and shows a toast instead.
                        if (urduKeyBoard != null) {
                            if (urduKeyBoard.getVisibility() == View.VISIBLE) {
                                urduKeyBoard.setVisibility(View.GONE);
                            }
                        }
                        if (rootEditText.getVisibility() == View.VISIBLE) {
                            rootEditText.setVisibility(View.GONE);
                        }

                    }


                } else {

                    Toast.makeText(PoetryEditActivity.this,
                            "No Text Enter..",
                            Toast.LENGTH_LONG).show();
                }

            });

            // Cancel hides the keyboard and the overlay without touching any sticker.
            findViewById(R.id.txtCancel).setOnClickListener(v -> {
                        if (urduKeyBoard != null) {
                            if (urduKeyBoard.getVisibility() == View.VISIBLE) {
                                urduKeyBoard.setVisibility(View.GONE);
                            }
                        }
                        if (rootEditText.getVisibility() == View.VISIBLE) {
                            rootEditText.setVisibility(View.GONE);
                        }


                    }

            );
        }
    }

    /**
     * Creates a text sticker with this activity as its listener and adds it as the last child of
     * the canvas, so it draws on top.
     */
    public void onTextAdded(String txt) {

        final StickerText stickerText = new StickerText(PoetryEditActivity.this);
        stickerText.setStickerOperationListener(PoetryEditActivity.this);
        stickerText.setText(txt);
        canvasSaveView.addView(stickerText);
        stickerText.requestLayout();

        // A generated id keys the layer entry. Adding at index 0 in both layersList and
        // addedStickers keeps the two lists parallel, with the newest sticker first. Every text
        // layer gets the same "Item 1" label.
        long viewId = View.generateViewId();
        layersList.add(0, new Pair<>(viewId, "Item 1"));
        layersListAdapter.notifyDataSetChanged();
        addedStickers.add(0, stickerText);

        // Selecting the new sticker shows its controls and opens the text toolbar through
        // onStickerSelected.
        onStickerSelected(stickerText);

    }

    /**
     * Opens the control panel and wires edit, move and copy buttons. Each button checks at the
     * moment of the tap that a text sticker is selected and otherwise shows textEmptyMsgShow.
     */
    private void controlPanelView() {

        if (!controlTxtPanelOpen) {

            // Passing −1 closes any other open text panel while leaving the text footer visible.
            closeTxtBarFooter(-1);
            LinearLayout controlLayout = findViewById(R.id.controlTxtPanelView);
            controlLayout.setVisibility(View.VISIBLE);

            ImageView imageView = findViewById(R.id.controlImageView);
            imageView.setImageBitmap(null);
            imageView.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.controller_click));

            controlTxtPanelOpen = true;
            // Reads the current text from the sticker's main view and reopens the entry overlay in
            // edit mode with it, as long as it is not empty.
            findViewById(R.id.editTxtBtn).setOnClickListener(v -> {
                if (selectedSticker != null && selectedSticker instanceof StickerText) {
                    TextView txt = (TextView) ((StickerText) selectedSticker).getMainView();
                    if (txt.getText().length() > 0) {
                        String text = txt.getText().toString();
                        if (text.equalsIgnoreCase("")) {
                            Toast.makeText(PoetryEditActivity.this,
                                    "No Text Enter..",
                                    Toast.LENGTH_LONG).show();
                        } else {
                            addTxtPopup(txt.getText().toString(), true);
                        }


                    } else {

                        Toast.makeText(PoetryEditActivity.this,
                                "No Text Enter..",
                                Toast.LENGTH_LONG).show();
                    }
                } else {
                    textEmptyMsgShow();
                }
            });
            findViewById(R.id.txtLeftMoveBtn).setOnClickListener(v -> {
                if (selectedSticker != null && selectedSticker instanceof StickerText) {
                    ((StickerText) selectedSticker).onTextStickerMoveLeft();
                } else {
                    textEmptyMsgShow();
                }
            });
            findViewById(R.id.txtRightMoveBtn).setOnClickListener(v -> {
                if (selectedSticker != null && selectedSticker instanceof StickerText) {
                    ((StickerText) selectedSticker).onTextStickerMoveRight();
                } else {
                    textEmptyMsgShow();
                }
            });
            findViewById(R.id.txtDowntMoveBtn).setOnClickListener(v -> {
                if (selectedSticker != null && selectedSticker instanceof StickerText) {
                    ((StickerText) selectedSticker).onTextStickerMoveDown();
                } else {
                    textEmptyMsgShow();
                }
            });
            findViewById(R.id.txtUpMoveBtn).setOnClickListener(v -> {
                if (selectedSticker != null && selectedSticker instanceof StickerText) {
                    ((StickerText) selectedSticker).onTextStickerMoveUp();
                } else {
                    textEmptyMsgShow();
                }
            });
            findViewById(R.id.copyTxtBtn).setOnClickListener(v -> {
                if (selectedSticker != null && selectedSticker instanceof StickerText) {
                    // copyTxt reports success as a boolean, which only picks which toast to show.
                    boolean isRepeatedLayer = ((StickerText) selectedSticker).copyTxt();
                    if (isRepeatedLayer) {
                        Toast.makeText(getApplicationContext(), "Text copied",
                                Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Text not copy",
                                Toast.LENGTH_LONG).show();
                    }
                } else {
                    textEmptyMsgShow();
                }
            });


        }
    }

    /**
     * Builds the text color grid. Position 0 opens a color picker seeded with the sticker's
     * current color, or 0 when no text sticker is selected. Position 1 does nothing, and every
     * other position applies that palette entry.
     */
    private void colorPanelView() {

        if (!colorTxtPanelOpen) {
            ImageClickListener imageClickListener = position -> {
                if (position == 0) {
                    int colorCode;
                    if (selectedSticker != null && selectedSticker instanceof StickerText) {
                        colorCode = ((StickerText) selectedSticker).getTextColorVal();
                    } else {
                        colorCode = 0;
                    }
                    ColorPickerDialog chooseColor = new ColorPickerDialog(PoetryEditActivity.this, colorCode,
                            color -> {
                                if (selectedSticker != null && selectedSticker instanceof StickerText) {
                                    onColorPicked(color);
                                } else {
                                    textEmptyMsgShow();
                                }

                            });
                    chooseColor.show();
                } else if (position == 1) {

                } else {
                    // Palette colors are parsed at tap time with Color.parseColor and go through
                    // onColorPicked, which sends a text sticker's color to setTextColor.
                    if (selectedSticker != null && selectedSticker instanceof StickerText) {
                        onColorPicked(Color.parseColor(colorCode[position]));
                    } else {
                        textEmptyMsgShow();
                    }
                }
            };
            // Id 1 closes any other open text panel before the grid is shown.
            closeTxtBarFooter(1);
            LinearLayout colorLayout = findViewById(R.id.colorPanelView);
            colorLayout.setVisibility(View.VISIBLE);

            ImageView imageView = findViewById(R.id.colorImageView);
            imageView.setImageBitmap(null);
            imageView.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.color_click));

            colorTxtPanelOpen = true;

            RecyclerView recyclerView = findViewById(R.id.colorPanelRecyclerView);
            recyclerView.setLayoutManager(new GridLayoutManager(PoetryEditActivity.this, 5));
            recyclerView.setAdapter(new ColorBoxAdapter(imageClickListener));
        }

    }

    /**
     * Opens the style and alignment panel. Each button applies one style call to the selected text
     * sticker at tap time.
     */
    private void alignTxtPanelView() {

        if (!alignTxtPaneOpen) {
            closeTxtBarFooter(2);
            LinearLayout alignLayout = findViewById(R.id.alignTxtPanelView);
            alignLayout.setVisibility(View.VISIBLE);

            ImageView imageView = findViewById(R.id.alignImageView);
            imageView.setImageBitmap(null);
            imageView.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.align_click));

            alignTxtPaneOpen = true;

            findViewById(R.id.alignCapitalBtn).setOnClickListener(v -> {
                if (selectedSticker != null && selectedSticker instanceof StickerText) {
                    ((StickerText) selectedSticker).setTextCapitalization();
                } else {
                    textEmptyMsgShow();
                }
            });
            findViewById(R.id.alignBoldBtn).setOnClickListener(v -> {
                if (selectedSticker != null && selectedSticker instanceof StickerText) {
                    ((StickerText) selectedSticker).setTextBold(Typeface.BOLD);
                } else {
                    textEmptyMsgShow();
                }
            });
            findViewById(R.id.alignUnderlineBtn).setOnClickListener(v -> {
                if (selectedSticker != null && selectedSticker instanceof StickerText) {
                    ((StickerText) selectedSticker).setTextUnderLine();
                } else {
                    textEmptyMsgShow();
                }
            });
            // Italic goes through the same setTextBold call with Typeface.ITALIC as its style
            // argument.
            findViewById(R.id.alignItalicBtn).setOnClickListener(v -> {
                if (selectedSticker != null && selectedSticker instanceof StickerText) {
                    ((StickerText) selectedSticker).setTextBold(Typeface.ITALIC);
                } else {
                    textEmptyMsgShow();
                }
            });
            findViewById(R.id.algnLftBtn).setOnClickListener(v -> {
                if (selectedSticker != null && selectedSticker instanceof StickerText) {
                    ((StickerText) selectedSticker).textAlignment(Gravity.START);
                } else {
                    textEmptyMsgShow();
                }

            });
            findViewById(R.id.algnCenterBtn).setOnClickListener(v -> {
                if (selectedSticker != null && selectedSticker instanceof StickerText) {
                    ((StickerText) selectedSticker).textAlignment(Gravity.CENTER);
                } else {
                    textEmptyMsgShow();
                }

            });
            findViewById(R.id.algnRi8Btn).setOnClickListener(v -> {
                if (selectedSticker != null && selectedSticker instanceof StickerText) {
                    ((StickerText) selectedSticker).textAlignment(Gravity.END);
                } else {
                    textEmptyMsgShow();
                }
            });
        }
    }

    /**
     * Opens the gradient panel: two color swatches, three shape buttons, a size slider per shape
     * and a shared rotation slider. All of them read and write the selected text sticker and the
     * gradientType field.
     */
    private void gradientTxtPanelView() {

        if (!gredientTxtPaneOpen) {
            closeTxtBarFooter(4);
            LinearLayout gradientLayout = findViewById(R.id.gredientTxtPanelView);
            gradientLayout.setVisibility(View.VISIBLE);

            ImageView imageView = findViewById(R.id.gredientImageView);
            imageView.setImageBitmap(null);
            imageView.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.gradient_click));

            gredientTxtPaneOpen = true;

            LinearLayout x_Color_Box = findViewById(R.id.color_x_box);


            // The swatch starts in the sticker's stored first gradient color. With no text sticker
            // selected it keeps whatever color it last had.
            if (selectedSticker != null && selectedSticker instanceof StickerText) {
                x_Color_Box.setBackgroundColor(((StickerText) selectedSticker).getGradientFirstColor());
            }

            // The picker opens on the sticker's stored color, and the chosen color updates both
            // the swatch and the sticker.
            x_Color_Box.setOnClickListener(v -> {
                if (selectedSticker != null && selectedSticker instanceof StickerText) {
                    int gradientColor1 = ((StickerText) selectedSticker).getGradientFirstColor();

                    ColorPickerDialog chooseColor = new ColorPickerDialog(PoetryEditActivity.this, gradientColor1,
                            color -> {

                                x_Color_Box.setBackgroundColor(color);
                                ((StickerText) selectedSticker).setGradientFirstColor(color);

                            });
                    chooseColor.show();
                } else {
                    textEmptyMsgShow();
                }

            });

            LinearLayout y_Color_Box = findViewById(R.id.color_y_box);
            if (selectedSticker != null && selectedSticker instanceof StickerText) {
                y_Color_Box.setBackgroundColor(((StickerText) selectedSticker).getGradientSecondColor());
            }

            y_Color_Box.setOnClickListener(v -> {
                if (selectedSticker != null && selectedSticker instanceof StickerText) {
                    int gradientColor2 = ((StickerText) selectedSticker).getGradientSecondColor();

                    ColorPickerDialog chooseColor = new ColorPickerDialog(PoetryEditActivity.this, gradientColor2,
                            color -> {

                                y_Color_Box.setBackgroundColor(color);
                                ((StickerText) selectedSticker).setGradientSecondColor(color);
                            });
                    chooseColor.show();
                } else {
                    textEmptyMsgShow();
                }

            });

            SeekBar seekBarLinearColorControl = findViewById(R.id.seekBarLinearColorControl);


            // Adopts the selected sticker's gradient type and shows its controls without
            // reapplying the gradient, since isNewApply is false.
            if (selectedSticker != null && selectedSticker instanceof StickerText) {
                gradientType = ((StickerText) this.selectedSticker).getGradientType();

                openGradientType(gradientType, false);


            }

            seekBarLinearColorControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    // The linear size slider writes straight to the sticker. Its range is set by
                    // openGradientType or by the rotation handler below.
                    if (selectedSticker != null && selectedSticker instanceof StickerText) {
                        ((StickerText) selectedSticker).setLinearGradientHeight(i);

                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                // The change handler silently skips when no text sticker is selected, so the
                // message is given on release: with nothing selected, or with an image sticker
                // selected.
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                    if (selectedSticker == null) {
                        textEmptyMsgShow();
                    } else {
                        if (selectedSticker instanceof StickerImage) {

                            textEmptyMsgShow();
                        }
                    }
                }
            });

            SeekBar seekBarRadialColorControl = findViewById(R.id.seekBarRadialColorControl);
            seekBarRadialColorControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    if (selectedSticker != null && selectedSticker instanceof StickerText) {
                        ((StickerText) selectedSticker).setRadialGradientHeight(i);

                    }

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                    if (selectedSticker == null) {
                        textEmptyMsgShow();
                    } else {
                        if (selectedSticker instanceof StickerImage) {

                            textEmptyMsgShow();
                        }
                    }
                }
            });

            SeekBar seekBarSweepColorControl = findViewById(R.id.seekBarSweepColorControl);
            seekBarSweepColorControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    if (selectedSticker != null && selectedSticker instanceof StickerText) {
                        ((StickerText) selectedSticker).setSweepGradientHeight(i);

                    }

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                    if (selectedSticker == null) {
                        textEmptyMsgShow();
                    } else {
                        if (selectedSticker instanceof StickerImage) {

                            textEmptyMsgShow();
                        }
                    }
                }
            });
            // Switching to linear is ignored when it is already the active type. Otherwise the
            // type is stored on the sticker, the other size slider is hidden and the linear
            // controls are set up with isNewApply true.
            findViewById(R.id.linear_Img).setOnClickListener(v -> {
                if (selectedSticker != null && selectedSticker instanceof StickerText) {

                    if (gradientType != 1) {
                        gradientType = 1;
                        ((StickerText) selectedSticker).setGradientType(gradientType);


                        // Only one of the other two size sliders is hidden, relying on at most one
                        // of them being visible.
                        if ((findViewById(R.id.seekBarRadialColorControl)).getVisibility() == View.VISIBLE) {
                            findViewById(R.id.seekBarRadialColorControl).setVisibility(View.GONE);
                        } else if ((findViewById(R.id.seekBarSweepColorControl)).getVisibility() == View.VISIBLE) {
                            findViewById(R.id.seekBarSweepColorControl).setVisibility(View.GONE);
                        }
                        openGradientType(gradientType, true);


                    }

                } else {
                    textEmptyMsgShow();

                }

            });
            findViewById(R.id.radial_Img).setOnClickListener(v -> {
                if (selectedSticker != null && selectedSticker instanceof StickerText) {

                    if (gradientType != 2) {
                        gradientType = 2;
                        ((StickerText) selectedSticker).setGradientType(gradientType);


                        if ((findViewById(R.id.seekBarLinearColorControl)).getVisibility() == View.VISIBLE) {
                            findViewById(R.id.seekBarLinearColorControl).setVisibility(View.GONE);
                        } else if ((findViewById(R.id.seekBarSweepColorControl)).getVisibility() == View.VISIBLE) {
                            findViewById(R.id.seekBarSweepColorControl).setVisibility(View.GONE);
                        }

                        openGradientType(gradientType, true);


                    }

                } else {
                    textEmptyMsgShow();

                }

            });
            findViewById(R.id.reflected_Img).setOnClickListener(v -> {
                if (selectedSticker != null && selectedSticker instanceof StickerText) {

                    if (gradientType != 3) {
                        gradientType = 3;
                        ((StickerText) selectedSticker).setGradientType(gradientType);

                        if ((findViewById(R.id.seekBarLinearColorControl)).getVisibility() == View.VISIBLE) {
                            findViewById(R.id.seekBarLinearColorControl).setVisibility(View.GONE);
                        } else if ((findViewById(R.id.seekBarRadialColorControl)).getVisibility() == View.VISIBLE) {
                            findViewById(R.id.seekBarRadialColorControl).setVisibility(View.GONE);
                        }


                        openGradientType(gradientType, true);

                    }

                } else {
                    textEmptyMsgShow();

                }

            });
            // The rotation slider is preloaded from the stored angle for linear and radial
            // gradients; sweep has no angle, and openGradientType hides the slider for it.
            SeekBar seekBarRotation = findViewById(R.id.seekBarRotation);
            if (gradientType == 1) {

                if (selectedSticker != null && selectedSticker instanceof StickerText) {
                    seekBarRotation.setProgress(((StickerText) selectedSticker).getLinearGradientAngel());
                }
            } else if (gradientType == 2) {

                if (selectedSticker != null && selectedSticker instanceof StickerText) {
                    seekBarRotation.setProgress(((StickerText) selectedSticker).getRadialGradientAngel());
                }
            }

            seekBarRotation.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                    if (selectedSticker != null && selectedSticker instanceof StickerText) {


                        // For linear gradients the angle value picks which text dimension the
                        // gradient spans: 0 or 4 uses the text width, 2 or 6 the height, and 1, 3
                        // or 5 getTxtTriangleLine. Any other value leaves the span at 0.
                        if (gradientType == 1) {
                            if (((StickerText) selectedSticker).getLinearGradientAngel() != i) {

                                // When no linear size is stored yet, half the span becomes the
                                // initial size and the slider range: a text 400 pixels wide at
                                // angle 0 gives max 400 and progress 200. Otherwise the slider
                                // just shows the stored size.
                                if (((StickerText) selectedSticker).getLinearGradientHeight() == 0) {
                                    int width = 0;
                                    if (i == 0 || i == 4) {
                                        width = ((StickerText) selectedSticker).getTxtWidth();
                                    } else if (i == 2 || i == 6) {
                                        width = ((StickerText) selectedSticker).getTxtHeight();
                                    } else if (i == 1 || i == 3 || i == 5) {
                                        width = ((StickerText) selectedSticker).getTxtTriangleLine();

                                    }


                                    ((StickerText) selectedSticker).setLinearGradientHeightInitial(width / 2);
                                    seekBarLinearColorControl.setMax(width);
                                    seekBarLinearColorControl.setProgress(width / 2);

                                } else {
                                    seekBarLinearColorControl.setProgress(((StickerText) selectedSticker).getLinearGradientHeight());

                                }

                                ((StickerText) selectedSticker).setLinearGradientAngel(i);
                            }
                        } else if (gradientType == 2) {
                            if (((StickerText) selectedSticker).getRadialGradientAngel() != i) {
                                ((StickerText) selectedSticker).setRadialGradientAngel(i);
                            }

                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (selectedSticker == null) {
                        textEmptyMsgShow();
                    } else {
                        if (selectedSticker instanceof StickerImage) {

                            textEmptyMsgShow();
                        }
                    }
                }
            });


        }
    }

    /**
     * Opens the text opacity panel. The slider writes setAlphaVal on every change, and the minus
     * and plus buttons move it one step.
     */
    private void opacityTxtPanelView() {

        if (!opacityTxtPanelOpen) {
            closeTxtBarFooter(5);
            RelativeLayout opacityLayout = findViewById(R.id.opacityTxtPanelView);
            opacityLayout.setVisibility(View.VISIBLE);

            ImageView imageView = findViewById(R.id.opacityImageView);
            imageView.setImageBitmap(null);
            imageView.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.opcatiy_click));

            opacityTxtPanelOpen = true;

            SeekBar txtAlphaSeekBar = findViewById(R.id.seekBarOpaCity);

            if (selectedSticker != null && selectedSticker instanceof StickerText) {

                txtAlphaSeekBar.setProgress(((StickerText) selectedSticker).getAlphaVal());
            }
            txtAlphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    if (selectedSticker != null && selectedSticker instanceof StickerText) {
                        ((StickerText) selectedSticker).setAlphaVal(i);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (selectedSticker == null) {
                        textEmptyMsgShow();
                    } else {
                        if (selectedSticker instanceof StickerImage) {

                            textEmptyMsgShow();
                        }
                    }
                }
            });
            // The minus button stops at 0 and the plus button stops at 100, with a toast at each
            // limit instead of a step.
            findViewById(R.id.opcty_NegImg).setOnClickListener(v -> {
                if (txtAlphaSeekBar.getProgress() > 0) {
                    txtAlphaSeekBar.setProgress(txtAlphaSeekBar.getProgress() - 1);
                } else {
                    Toast.makeText(getApplicationContext(),
                            "Reached on lowest value. No more minus",
                            Toast.LENGTH_LONG).show();
                }
            });

            findViewById(R.id.opcty_PlusImg).setOnClickListener(v -> {
                if (txtAlphaSeekBar.getProgress() < 100) {
                    txtAlphaSeekBar.setProgress(txtAlphaSeekBar.getProgress() + 1);
                } else {
                    Toast.makeText(getApplicationContext(),
                            "Reached on highest value. No more plus",
                            Toast.LENGTH_LONG).show();
                }
            });

        }
    }

    /**
     * Opens the text size panel. The slider and its step buttons pass the raw value to
     * setTextSizeVal, capped at 135.
     */
    private void resizeTxtPanelView() {

        if (!resizeTxtPanelOpen) {
            closeTxtBarFooter(6);
            RelativeLayout resizeLayout = findViewById(R.id.resizeTxtPanelView);
            resizeLayout.setVisibility(View.VISIBLE);

            ImageView imageView = findViewById(R.id.resizeImageView);
            imageView.setImageBitmap(null);
            imageView.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.resize_click));

            resizeTxtPanelOpen = true;

            SeekBar txtSizeSeekBar = findViewById(R.id.seekBarResize);

            if (selectedSticker != null && selectedSticker instanceof StickerText) {
                txtSizeSeekBar.setProgress(((StickerText) selectedSticker).getTextSizeVal());
            }
            // The range is fixed at 0 to 135, and the plus button checks against the same 135.
            txtSizeSeekBar.setMax(135);
            txtSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    if (selectedSticker != null && selectedSticker instanceof StickerText) {
                        ((StickerText) selectedSticker).setTextSizeVal(i);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (selectedSticker == null) {
                        textEmptyMsgShow();
                    } else {
                        if (selectedSticker instanceof StickerImage) {

                            textEmptyMsgShow();
                        }
                    }
                }
            });
            findViewById(R.id.resize_NegImg).setOnClickListener(v -> {
                if (txtSizeSeekBar.getProgress() > 0) {
                    txtSizeSeekBar.setProgress(txtSizeSeekBar.getProgress() - 1);
                } else {
                    Toast.makeText(getApplicationContext(),
                            "Reached on minimum resize value.",
                            Toast.LENGTH_LONG).show();
                }

            });

            findViewById(R.id.resize_PlusImg).setOnClickListener(v -> {
                if (txtSizeSeekBar.getProgress() < 135) {
                    txtSizeSeekBar.setProgress(txtSizeSeekBar.getProgress() + 1);
                } else {
                    Toast.makeText(getApplicationContext(),
                            "Reached on maximum resize value.",
                            Toast.LENGTH_LONG).show();
                }
            });


        }
    }

    /**
     * Opens the text rotation panel. The slider value goes to setZRotate, and the arrow buttons
     * step it by one between 0 and 360.
     */
    private void rotateTxtPanelView() {

        if (!rotateTxtPanelOpen) {
            closeTxtBarFooter(7);
            RelativeLayout rotateLayout = findViewById(R.id.rotateTxtPanelView);
            rotateLayout.setVisibility(View.VISIBLE);

            ImageView imageView = findViewById(R.id.rotateImageView);
            imageView.setImageBitmap(null);
            imageView.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.rotation_click));

            rotateTxtPanelOpen = true;

            SeekBar txtRotateSeekBar = findViewById(R.id.seekBarTxtRotate);
            if (selectedSticker != null && selectedSticker instanceof StickerText) {
                txtRotateSeekBar.setProgress(((StickerText) selectedSticker).getZRotate());
            }
            txtRotateSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    if (selectedSticker != null && selectedSticker instanceof StickerText) {
                        ((StickerText) selectedSticker).setZRotate(i);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (selectedSticker == null) {
                        textEmptyMsgShow();
                    } else {
                        if (selectedSticker instanceof StickerImage) {

                            textEmptyMsgShow();
                        }
                    }
                }
            });

            findViewById(R.id.rotate_lftImgView).setOnClickListener(v -> {
                if (txtRotateSeekBar.getProgress() > 0) {
                    txtRotateSeekBar.setProgress(txtRotateSeekBar.getProgress() - 1);
                } else {
                    Toast.makeText(getApplicationContext(),
                            "Reached on lowest value. No more left turn",
                            Toast.LENGTH_LONG).show();
                }
            });

            findViewById(R.id.rotate_ri8ImgView).setOnClickListener(v -> {
                if (txtRotateSeekBar.getProgress() < 360) {
                    txtRotateSeekBar.setProgress(txtRotateSeekBar.getProgress() + 1);
                } else {
                    Toast.makeText(getApplicationContext(),
                            "Reached on highest value. No more right turn",
                            Toast.LENGTH_LONG).show();
                }
            });


        }
    }

    /**
     * Opens the shadow panel: a color row indexed into horizontalColorCode, a picker, a blur
     * radius slider and buttons that move the shadow vertically.
     */
    private void shadowTxtPanelView() {

        if (!shadowTxtPanelOpen) {
            ImageClickListener imageClickListener = position -> {
                if (selectedSticker != null && selectedSticker instanceof StickerText) {
                    ((StickerText) selectedSticker).setShadowColor(Color.parseColor(horizontalColorCode[position]));
                } else {
                    textEmptyMsgShow();
                }
            };
            closeTxtBarFooter(9);
            LinearLayout shadowLayout = findViewById(R.id.shadowTxtPanelView);
            shadowLayout.setVisibility(View.VISIBLE);

            ImageView imageView = findViewById(R.id.shadowImageView);
            imageView.setImageBitmap(null);
            imageView.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.shadow_click));

            shadowTxtPanelOpen = true;

            // The down button adds 2 to the shadow's vertical offset and the up button subtracts
            // 2. Neither is bounded here, so repeated taps keep growing the offset.
            findViewById(R.id.shadowDownImageView).setOnClickListener(v -> {

                if (selectedSticker != null && selectedSticker instanceof StickerText) {
                    int shadowDY = ((StickerText) selectedSticker).getShadowDyVal();
                    shadowDY += 2;
                    ((StickerText) selectedSticker).setShadowDy(shadowDY);
                } else {
                    textEmptyMsgShow();
                }
            });
            findViewById(R.id.shadowUpImageView).setOnClickListener(v -> {

                if (selectedSticker != null && selectedSticker instanceof StickerText) {
                    int shadowDY = ((StickerText) selectedSticker).getShadowDyVal();
                    shadowDY -= 2;
                    ((StickerText) selectedSticker).setShadowDy(shadowDY);
                } else {
                    textEmptyMsgShow();
                }
            });


            SeekBar txtShadowSeekBar = findViewById(R.id.seekBarShadow);
            if (selectedSticker != null && selectedSticker instanceof StickerText) {
                txtShadowSeekBar.setProgress(((StickerText) selectedSticker).getShadowRadiusVal());
            }
            txtShadowSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    if (selectedSticker != null && selectedSticker instanceof StickerText) {
                        ((StickerText) selectedSticker).setShadowRadius(i);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (selectedSticker == null) {
                        textEmptyMsgShow();
                    } else {
                        if (selectedSticker instanceof StickerImage) {

                            textEmptyMsgShow();
                        }
                    }
                }
            });
            findViewById(R.id.shadowColorPickerBtn).setOnClickListener(v -> {

                if (selectedSticker != null && selectedSticker instanceof StickerText) {
                    int shadowColor = ((StickerText) selectedSticker).getShadowColor();

                    ColorPickerDialog chooseColor = new ColorPickerDialog(PoetryEditActivity.this, shadowColor,
                            color -> {
                                ((StickerText) selectedSticker).setShadowColor(color);
                            });
                    chooseColor.show();
                } else {
                    textEmptyMsgShow();
                }
            });

            // Fixed size lets the horizontal list skip re-measuring itself when its adapter
            // changes.
            RecyclerView recyclerView = findViewById(R.id.shadowPanelRecyclerView);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(PoetryEditActivity.this,
                    LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(new HorizontalColorRowAdapter(imageClickListener));


        }
    }

    /**
     * Opens the stroke panel: a color row, a picker, and sliders for stroke width and stroke
     * alpha, each writing straight to the selected text sticker.
     */
    private void strokeTxtPanelView() {

        if (!strokeTxtPanelOpen) {
            ImageClickListener imageClickListener = position -> {
                if (selectedSticker != null && selectedSticker instanceof StickerText) {
                    ((StickerText) selectedSticker).setStrokeColor(Color.parseColor(horizontalColorCode[position]));
                } else {
                    textEmptyMsgShow();
                }

            };
            closeTxtBarFooter(10);
            LinearLayout strokeLayout = findViewById(R.id.strokeTxtPanelView);
            strokeLayout.setVisibility(View.VISIBLE);

            ImageView imageView = findViewById(R.id.strokeImageView);
            imageView.setImageBitmap(null);
            imageView.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.strocke_click));

            strokeTxtPanelOpen = true;
            SeekBar strokeSizeSeekBar = findViewById(R.id.strokeSizeSeekBar);

            if (selectedSticker != null && selectedSticker instanceof StickerText) {
                strokeSizeSeekBar.setProgress(((StickerText) selectedSticker).getStrokeWidth());
            }
            strokeSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    if (selectedSticker != null && selectedSticker instanceof StickerText) {
                        ((StickerText) selectedSticker).setStrokeWidth(i);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (selectedSticker == null) {
                        textEmptyMsgShow();
                    } else {
                        if (selectedSticker instanceof StickerImage) {

                            textEmptyMsgShow();
                        }
                    }
                }
            });

            SeekBar strokeOpctySeekBar = findViewById(R.id.strokeOpctySeekBar);

            if (selectedSticker != null && selectedSticker instanceof StickerText) {
                strokeOpctySeekBar.setProgress(((StickerText) selectedSticker).getStrokeAlpha());
            }
            strokeOpctySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    if (selectedSticker != null && selectedSticker instanceof StickerText) {
                        ((StickerText) selectedSticker).setStrokeAlpha(i);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (selectedSticker == null) {
                        textEmptyMsgShow();
                    } else {
                        if (selectedSticker instanceof StickerImage) {

                            textEmptyMsgShow();
                        }
                    }
                }
            });

            findViewById(R.id.strokeColorPickerBtn).setOnClickListener(v -> {

                if (selectedSticker != null && selectedSticker instanceof StickerText) {
                    int stkColor = ((StickerText) selectedSticker).getStrokeColor();
                    ColorPickerDialog chooseColor = new ColorPickerDialog(PoetryEditActivity.this, stkColor,
                            color -> {
                                ((StickerText) selectedSticker).setStrokeColor(color);
                            });
                    chooseColor.show();
                } else {
                    textEmptyMsgShow();
                }
            });

            RecyclerView recyclerView = findViewById(R.id.strokePanelRecyclerView);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(PoetryEditActivity.this,
                    LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(new HorizontalColorRowAdapter(imageClickListener));

        }
    }

    /**
     * Opens the font list. Each tapped font name is loaded from the assets "fonts/" folder and
     * applied to the selected text sticker.
     */
    private void fontTxtPanelView() {

        if (!fontTxtPanelOpen) {

            TextFontClickListener textFontClickListener = assetFontName -> {
                Typeface typeface;
                if (selectedSticker != null && selectedSticker instanceof StickerText) {
                    // A new Typeface is created from the asset on every tap; a name missing from
                    // assets fails here.
                    typeface = Typeface.createFromAsset(getAssets(), "fonts/" + assetFontName);
                    ((StickerText) selectedSticker).onTextFontChanged(typeface);

                } else {
                    textEmptyMsgShow();
                }
            };
            closeTxtBarFooter(11);
            RelativeLayout fontLayout = findViewById(R.id.fontTxtPanelView);
            fontLayout.setVisibility(View.VISIBLE);

            ImageView imageView = findViewById(R.id.fontsImageView);
            imageView.setImageBitmap(null);
            imageView.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.font_click));

            fontTxtPanelOpen = true;

            RecyclerView recyclerView = findViewById(R.id.fontPanelRecyclerView);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(PoetryEditActivity.this, LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(new TextFontAdapter(textFontClickListener));


        }
    }

    /*-----------------Add Poetry/Sticker-------------------------------*/
    private void addPoetryImageOnCanvas(Bitmap scaledBitmap) {

        // Mirrors onTextAdded for images: a new image sticker is added as the top child of the
        // canvas, entered at index 0 of both lists, and selected.
        final StickerImage stickerImage = new StickerImage(PoetryEditActivity.this);
        stickerImage.setStickerOperationListener(PoetryEditActivity.this);
        stickerImage.setImageBitmap(scaledBitmap);

        canvasSaveView.addView(stickerImage);

        stickerImage.requestLayout();
        long viewId = View.generateViewId();
        // The label is the sticker's child index at the moment it is added. The background is
        // child 0, so the first sticker gets "1". Labels are not renumbered after reordering or
        // deletion.
        int currentLayer = canvasSaveView.getChildCount() - 1;
        layersList.add(0, new Pair<>(viewId, String.valueOf(currentLayer)));
        layersListAdapter.notifyDataSetChanged();

        addedStickers.add(0, stickerImage);

        onStickerSelected(stickerImage);

    }

    /**
     * Shows the image footer after closing both grids and the text footer, and attaches the panel
     * openers to the six icons.
     */
    private void poetryEditOptionPanel() {
        if (!poetryMenuOpen) {
            closeBgGallery();
            closePoetryGallery();
            closeTxtBarFooter(0);
            LinearLayout linearLayout = findViewById(R.id.poetryOptionalFooter);
            linearLayout.setVisibility(View.VISIBLE);
            poetryMenuOpen = true;

            ImageView poetryRotationX = findViewById(R.id.seekBarPoetryXImageView);
            poetryRotationX.setOnClickListener(view -> poetrySeekBarX());

            ImageView poetryRotationY = findViewById(R.id.seekBarPoetryYImageView);
            poetryRotationY.setOnClickListener(view -> poetrySeekBarY());

            ImageView poetryRotationZ = findViewById(R.id.seekBarPoetryZImageView);
            poetryRotationZ.setOnClickListener(view -> poetrySeekBarZ());

            ImageView poetrySize = findViewById(R.id.seekBarPoetrySizeImageView);
            poetrySize.setOnClickListener(view -> poetrySeekResize());

            ImageView poetryOpacity = findViewById(R.id.seekBarPoetryAlphaImageView);
            poetryOpacity.setOnClickListener(view -> poetrySeekBarOpacity());

            ImageView poetryColor = findViewById(R.id.poetryColorImageView);
            poetryColor.setOnClickListener(view -> poetryColor());

        }
    }

    /**
     * Opens the X rotation panel. Its slider reads and writes the sticker's getYRotate and
     * setYRotate, and poetryStickerValueExchange uses the same pairing when the selection changes.
     */
    private void poetrySeekBarX() {

        if (!poetryXPanelOpen) {
            closePoetryBarFooter(1);
            LinearLayout linearLayout = findViewById(R.id.poetryRotationX);
            linearLayout.setVisibility(View.VISIBLE);
            ImageView img = findViewById(R.id.seekBarPoetryXImageView);
            img.setImageBitmap(null);
            img.setImageBitmap(BitmapFactory.decodeResource(
                    PoetryEditActivity.this.getResources(), R.drawable.rotatex_click));
            poetryXPanelOpen = true;

            SeekBar poetryXSeekBar = findViewById(R.id.seekBarPoetryRotationX);
            if (selectedSticker != null && selectedSticker instanceof StickerImage) {
                poetryXSeekBar.setProgress(((StickerImage) selectedSticker).getYRotate());
            }
            poetryXSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    if (selectedSticker != null && selectedSticker instanceof StickerImage) {
                        ((StickerImage) selectedSticker).setYRotate(i);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // As in the text panels, the change handler silently skips when no image
                    // sticker is selected, so the message is shown on release: with nothing
                    // selected or with a text sticker selected.
                    if (selectedSticker == null) {
                        stickerEmptyMsgShow();
                    } else {
                        if (selectedSticker instanceof StickerText) {
                            stickerEmptyMsgShow();
                        }
                    }
                }
            });


        }

    }

    /**
     * Opens the Y rotation panel, whose slider is paired with getXRotate and setXRotate, the
     * reverse of the X panel.
     */
    private void poetrySeekBarY() {

        if (!poetryYPaneOpen) {
            closePoetryBarFooter(2);
            LinearLayout linearLayout = findViewById(R.id.poetryRotationY);
            linearLayout.setVisibility(View.VISIBLE);
            ImageView img = findViewById(R.id.seekBarPoetryYImageView);
            img.setImageBitmap(null);
            img.setImageBitmap(BitmapFactory.decodeResource(
                    PoetryEditActivity.this.getResources(), R.drawable.rotatexy_click));
            poetryYPaneOpen = true;

            SeekBar poetryYSeekBar = findViewById(R.id.seekBarPoetryRotationY);
            if (selectedSticker != null && selectedSticker instanceof StickerImage) {
                poetryYSeekBar.setProgress(((StickerImage) selectedSticker).getXRotate());
            }
            poetryYSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    if (selectedSticker != null && selectedSticker instanceof StickerImage) {
                        ((StickerImage) selectedSticker).setXRotate(i);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (selectedSticker == null) {
                        stickerEmptyMsgShow();
                    } else {
                        if (selectedSticker instanceof StickerText) {
                            stickerEmptyMsgShow();
                        }
                    }
                }
            });


        }
    }

    /**
     * Opens the Z rotation panel, which drives setZRotate on the selected image sticker.
     */
    private void poetrySeekBarZ() {

        if (!poetryZPanelOpen) {
            closePoetryBarFooter(3);
            LinearLayout linearLayout = findViewById(R.id.poetryRotationZ);
            linearLayout.setVisibility(View.VISIBLE);
            ImageView img = findViewById(R.id.seekBarPoetryZImageView);
            img.setImageBitmap(null);
            img.setImageBitmap(BitmapFactory.decodeResource(
                    PoetryEditActivity.this.getResources(), R.drawable.rotation_click));
            poetryZPanelOpen = true;

            SeekBar poetryZSeekBar = findViewById(R.id.seekBarPoetryRotationZ);
            if (selectedSticker != null && selectedSticker instanceof StickerImage) {
                poetryZSeekBar.setProgress(((StickerImage) selectedSticker).getZRotate());
            }
            poetryZSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    if (selectedSticker != null && selectedSticker instanceof StickerImage) {
                        ((StickerImage) selectedSticker).setZRotate(i);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (selectedSticker == null) {
                        stickerEmptyMsgShow();
                    } else {
                        if (selectedSticker instanceof StickerText) {
                            stickerEmptyMsgShow();
                        }
                    }

                }
            });


        }
    }

    /**
     * Opens the image resize panel. Slider progress is an offset added to a minimum width, and the
     * result becomes both the width and the height of the sticker.
     */
    private void poetrySeekResize() {
        if (!poetryResizePaneOpen) {
            closePoetryBarFooter(4);
            LinearLayout linearLayout = findViewById(R.id.poetryFooterResize);
            linearLayout.setVisibility(View.VISIBLE);
            ImageView img = findViewById(R.id.seekBarPoetrySizeImageView);
            img.setImageBitmap(null);
            img.setImageBitmap(BitmapFactory.decodeResource(
                    PoetryEditActivity.this.getResources(), R.drawable.resize_click));
            poetryResizePaneOpen = true;

            SeekBar poetrySeekBarResize = findViewById(R.id.seekBarPoetryResize1);

            // The minimum width is a quarter of the screen, and the range tops out at an eighth of
            // the screen from the full width. On a 1080 pixel screen: min 270, max progress 1080 −
            // 135 − 270 = 675, so widths run from 270 to 945.
            int minWidth = screenWidth / 4;
            if (selectedSticker != null && selectedSticker instanceof StickerImage) {
                // A sticker that already has a stored maximum restores its saved progress. A new
                // one derives its progress from its current width and stores the maximum: width
                // 540 gives progress 540 − 270 = 270.
                if (((StickerImage) selectedSticker).getMaxValue() != 0) {
                    poetrySeekBarResize.setMax(((StickerImage) selectedSticker).getMaxValue());
                    poetrySeekBarResize.
                            setProgress(((StickerImage) selectedSticker).getProgressMaxVal());

                } else {
                    int selectedValue = selectedSticker.getLayoutParams().width - minWidth;
                    int maxWidth = screenWidth - (screenWidth / 8) - minWidth;
                    poetrySeekBarResize.setMax(maxWidth);
                    poetrySeekBarResize.setProgress(selectedValue);
                    ((StickerImage) selectedSticker).setMaxValue(maxWidth);
                }
            }
            poetrySeekBarResize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    if (selectedSticker != null && selectedSticker instanceof StickerImage) {
                        // minWidth is captured when the panel opens, and each change also saves
                        // the raw progress on the sticker, which the restore branch above reads
                        // back.
                        onItemSizeChanged(minWidth + i);
                        ((StickerImage) selectedSticker).setProgressMaxVal(i);
                    }

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (selectedSticker == null) {
                        stickerEmptyMsgShow();
                    } else {
                        if (selectedSticker instanceof StickerText) {
                            stickerEmptyMsgShow();
                        }
                    }
                }
            });


        }
    }

    /**
     * Opens the image opacity panel, which passes the slider value to the selected image sticker's
     * setAlphaVal.
     */
    private void poetrySeekBarOpacity() {

        if (!poetryOpacityPanelOpen) {
            closePoetryBarFooter(5);
            LinearLayout linearLayout = findViewById(R.id.poetryFooterOpacity);
            linearLayout.setVisibility(View.VISIBLE);
            ImageView img = findViewById(R.id.seekBarPoetryAlphaImageView);
            img.setImageBitmap(null);
            img.setImageBitmap(BitmapFactory.decodeResource(
                    PoetryEditActivity.this.getResources(), R.drawable.opcatiy_click));
            poetryOpacityPanelOpen = true;

            SeekBar poetrySeekBarOpacity = findViewById(R.id.seekBarPoetryOpacity);
            if (selectedSticker != null && selectedSticker instanceof StickerImage) {
                poetrySeekBarOpacity.setProgress(((StickerImage) selectedSticker).getAlphaVal());
            }
            poetrySeekBarOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    if (selectedSticker != null && selectedSticker instanceof StickerImage) {
                        ((StickerImage) selectedSticker).setAlphaVal(i);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (selectedSticker == null) {
                        stickerEmptyMsgShow();
                    } else {
                        if (selectedSticker instanceof StickerText) {
                            stickerEmptyMsgShow();
                        }
                    }
                }
            });


        }
    }

    /**
     * Opens the image color grid. Position 0 opens the picker, position 1 clears the sticker's
     * tint, and other positions apply that palette entry through onColorPicked.
     */
    private void poetryColor() {

        if (!poetryColorPanelOpen) {
            closePoetryBarFooter(6);
            LinearLayout linearLayout = findViewById(R.id.poetryFooterColor);
            linearLayout.setVisibility(View.VISIBLE);
            ImageView img = findViewById(R.id.poetryColorImageView);
            img.setImageBitmap(null);
            img.setImageBitmap(BitmapFactory.decodeResource(
                    PoetryEditActivity.this.getResources(), R.drawable.color_click));
            poetryColorPanelOpen = true;

            ImageClickListener imageClickListener =
                    position -> {
                        if (position == 0) {
                            colorPopup();
                        } else if (position == 1) {
                            if (selectedSticker != null && selectedSticker instanceof StickerImage) {
                                ((StickerImage) selectedSticker).clearStickerColor();
                            } else {
                                stickerEmptyMsgShow();
                            }

                        } else {
                            if (selectedSticker != null && selectedSticker instanceof StickerImage) {
                                onColorPicked(Color.parseColor(colorCode[position]));
                            } else {
                                stickerEmptyMsgShow();
                            }

                        }
                    };
            RecyclerView recyclerView = findViewById(R.id.poetryColorPanelRecyclerView);
            recyclerView.setLayoutManager(new GridLayoutManager(PoetryEditActivity.this, 5));
            recyclerView.setAdapter(new ColorBoxAdapter(imageClickListener));
        }
    }

    /**
     * Opens a color picker seeded with the selected image sticker's current color, or 0 when none
     * is selected. The chosen color is applied only if an image sticker is still selected when the
     * picker returns.
     */
    private void colorPopup() {

        int colorCode;
        if (selectedSticker != null && selectedSticker instanceof StickerImage) {
            colorCode = ((StickerImage) selectedSticker).getStickerColor();
        } else {
            colorCode = 0;
        }
        ColorPickerDialog chooseColor = new ColorPickerDialog(PoetryEditActivity.this,
                colorCode, selectedColor -> {
            if (selectedSticker != null && selectedSticker instanceof StickerImage) {
                onColorPicked(selectedColor);
            } else {
                stickerEmptyMsgShow();
            }

        });
        chooseColor.show();
    }


    /*----------------StickerOperation Interface Methods-------------------*/

    @Override
    public void onStickerSelected(Sticker sticker) {

        // Re-selecting the current sticker just reopens its toolbar; image stickers get theirs
        // only in poetry editing mode.
        if (sticker == selectedSticker) {
            if (selectedSticker instanceof StickerImage) {
                if (poetryEditingMode) {
                    poetryEditOptionPanel();
                    openExistingPoetryBarMenu();
                }

            } else if (selectedSticker instanceof StickerText) {
                txtBarFooter();
                openExistingTxtBarMenu();

            }

        } else if (selectedSticker != null) {
            // Hides the old sticker's controls and switches selectedSticker before any toolbar
            // opens, so the panels read values from the new sticker. Only a change of type opens
            // the other toolbar, and each toolbar opener closes the other footer.
            lastSelectedSticker = selectedSticker;
            selectedSticker.setControlsVisibility(false);
            selectedSticker = sticker;
            if (lastSelectedSticker instanceof StickerImage &&
                    selectedSticker instanceof StickerText) {
                txtBarFooter();
                openExistingTxtBarMenu();
            } else if (lastSelectedSticker instanceof StickerText &&
                    selectedSticker instanceof StickerImage) {
                if (poetryEditingMode) {
                    poetryEditOptionPanel();
                    openExistingPoetryBarMenu();
                }

            }
            // When the type stays the same the open toolbar is kept, and only the visible panel's
            // controls are refreshed from the new sticker; image panels are refreshed only in
            // editing mode.
            selectedSticker.setControlsVisibility(true);
            // Value exchange function
            if (lastSelectedSticker instanceof StickerImage &&
                    selectedSticker instanceof StickerImage) {
                if (poetryEditingMode) {
                    poetryStickerValueExchange();
                }

            } else if (lastSelectedSticker instanceof StickerText &&
                    selectedSticker instanceof StickerText) {
                txtStickerValueExchange();
            }

        } else {
            // With nothing selected before, the sticker's controls are shown and its toolbar
            // opened first; selectedSticker is assigned last.
            sticker.setControlsVisibility(true);
            if (sticker instanceof StickerImage) {
                if (poetryEditingMode) {
                    poetryEditOptionPanel();
                    openExistingPoetryBarMenu();
                }

            } else if (sticker instanceof StickerText) {
                txtBarFooter();
                openExistingTxtBarMenu();
            }

            selectedSticker = sticker;
        }
    }

    @Override
    public void onStickerClosed(Sticker sticker) {
        // Clearing both references first means no panel keeps acting on the removed sticker.
        lastSelectedSticker = null;
        selectedSticker = null;
        // The list index of the closed sticker. If the sticker is not found, it stays 0 and the
        // top layer is removed.
        int closedIndex = 0;
        for (int i = 0; i < addedStickers.size(); i++) {
            if (sticker == addedStickers.get(i)) {
                closedIndex = i;
                break;
            }
        }
        // Removing the same index from both lists keeps them parallel. Closing the side layer
        // afterwards hides the layer panel once the last sticker is gone.
        layersList.remove(closedIndex);
        addedStickers.remove(closedIndex);
        layersListAdapter.notifyDataSetChanged();
        closeSideLayer();
    }

    @Override
    public void onStickerZoom(int val) {
        // When the sticker reports a zoom, the image resize panel is hidden and its flag cleared,
        // but only if that panel is showing. The next tap on the resize icon then rebuilds the
        // panel from the sticker's state.
        if (selectedSticker != null && selectedSticker instanceof StickerImage
                && findViewById(R.id.poetryFooterResize).getVisibility() == View.VISIBLE) {
            findViewById(R.id.poetryFooterResize).setVisibility(View.GONE);
            poetryResizePaneOpen = false;
        }
    }

    public void onColorPicked(int color) {

        // Any selection that is not a text sticker is treated as an image sticker, so callers must
        // first check that a sticker is selected, as every caller in this class does.
        if (selectedSticker instanceof StickerText) {

            ((StickerText) selectedSticker).setTextColor(color);
        } else {
            ((StickerImage) selectedSticker).stickerColorChange(color);

        }
    }

    private void closeSideLayer() {
        // Runs after a deletion and slides the layer panel closed only when the list has become
        // empty while the panel is open.
        if ((layersList.size() <= 0) && layerPanelOpen) {
            Animation anim = AnimationUtils.loadAnimation(
                    PoetryEditActivity.this, R.anim.left_slide_close);
            findViewById(R.id.layersList).startAnimation(anim);
            findViewById(R.id.layerOpenClick).startAnimation(anim);

            layerPanelOpen = false;
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    PoetryEditActivity.this.findViewById(R.id.layersList).setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /* ---------------------- Minor Exchanging Functions Start from Here-----------------*/
    private void poetryStickerValueExchange() {
        // Loads the open image panel's slider from the newly selected sticker. When the value
        // differs, the panel's listener fires and writes the same value back to that sticker.
        if (poetryXPanelOpen) {
            ((SeekBar) findViewById(R.id.seekBarPoetryRotationX)).
                    setProgress(((StickerImage) selectedSticker).getYRotate());

        } else if (poetryYPaneOpen) {
            ((SeekBar) findViewById(R.id.seekBarPoetryRotationY)).
                    setProgress(((StickerImage) selectedSticker).getXRotate());

        } else if (poetryZPanelOpen) {
            ((SeekBar) findViewById(R.id.seekBarPoetryRotationZ)).
                    setProgress(((StickerImage) selectedSticker).getZRotate());

        } else if (poetryResizePaneOpen) {
            // Uses the same width-offset rule as poetrySeekResize, but always derives progress
            // from the current width instead of the saved progress. With minWidth 270, a sticker
            // 400 pixels wide shows 130.
            SeekBar poetrySeekBarResize = findViewById(R.id.seekBarPoetryResize1);
            int minWidth = screenWidth / 4;

            int selectedValue = selectedSticker.getLayoutParams().width - minWidth;
            if (((StickerImage) selectedSticker).getMaxValue() != 0) {
                poetrySeekBarResize.setMax(((StickerImage) selectedSticker).getMaxValue());
                poetrySeekBarResize.setProgress(selectedValue);

            } else {
                int maxWidth = screenWidth - (screenWidth / 8) - minWidth;
                poetrySeekBarResize.setMax(maxWidth);
                poetrySeekBarResize.setProgress(selectedValue);
                ((StickerImage) selectedSticker).setMaxValue(maxWidth);
            }

        } else if (poetryOpacityPanelOpen) {
            ((SeekBar) findViewById(R.id.seekBarPoetryOpacity)).
                    setProgress(((StickerImage) selectedSticker).getAlphaVal());
        }
    }

    private void txtStickerValueExchange() {
        // The text counterpart: only the open text panel is refreshed from the new sticker. Panels
        // without sliders, such as color, font and align, need nothing here.
        if (opacityTxtPanelOpen) {
            ((SeekBar) findViewById(R.id.seekBarOpaCity)).setProgress(((StickerText) selectedSticker).getAlphaVal());

        } else if (resizeTxtPanelOpen) {
            SeekBar txtSizeSeekBar = findViewById(R.id.seekBarResize);
            txtSizeSeekBar.setProgress(((StickerText) selectedSticker).getTextSizeVal());
            txtSizeSeekBar.setMax(135);

        } else if (rotateTxtPanelOpen) {
            ((SeekBar) findViewById(R.id.seekBarTxtRotate)).
                    setProgress(((StickerText) selectedSticker).getZRotate());

        } else if (shadowTxtPanelOpen) {
            ((SeekBar) findViewById(R.id.seekBarShadow)).setProgress(((StickerText) selectedSticker).getShadowRadiusVal());

        } else if (strokeTxtPanelOpen) {
            ((SeekBar) findViewById(R.id.strokeSizeSeekBar)).
                    setProgress(((StickerText) selectedSticker).getStrokeWidth());
            ((SeekBar) findViewById(R.id.strokeOpctySeekBar)).
                    setProgress(((StickerText) selectedSticker).getStrokeAlpha());

        } else if (gredientTxtPaneOpen) {
            // The gradient swatches take on the new sticker's colors.
            findViewById(R.id.color_x_box).
                    setBackgroundColor(((StickerText) selectedSticker).getGradientFirstColor());
            findViewById(R.id.color_y_box).
                    setBackgroundColor(((StickerText) selectedSticker).getGradientSecondColor());

            SeekBar seekBarRotation = findViewById(R.id.seekBarRotation);

            // The rotation slider is first loaded according to the previous gradientType. The type
            // is then read from the new sticker, and openGradientType loads the matching controls
            // again.
            if (gradientType == 1) {
                seekBarRotation.setProgress
                        (((StickerText) selectedSticker).getLinearGradientAngel());
            } else if (gradientType == 2) {
                seekBarRotation.setProgress
                        (((StickerText) selectedSticker).getRadialGradientAngel());
            }
            // keep the active gradient type in step with the newly selected sticker
            gradientType = ((StickerText) this.selectedSticker).getGradientType();

            openGradientType(gradientType, false);
        }
    }

    /**
     * Shows the rotation slider and the size slider for the given gradient type. When the sticker
     * has no stored size, it computes an initial one from the text dimensions; otherwise it
     * restores the stored size and, when isNewApply is true, reapplies the gradient. Hiding the
     * other types' sliders is left to the callers.
     */
    private void openGradientType(int gradientTypeOpen, boolean isNewApply) {

        if (gradientTypeOpen == 1) {
            int seekBarRotationVal;
            seekBarRotationVal = ((StickerText) this.selectedSticker).getLinearGradientAngel();
            SeekBar seekBarRotation = findViewById(R.id.seekBarRotation);
            if (seekBarRotation.getVisibility() == View.GONE) {
                seekBarRotation.setVisibility(View.VISIBLE);
            }
            if (findViewById(R.id.rotationSeekBarTxt1).getVisibility() == View.GONE) {
                findViewById(R.id.rotationSeekBarTxt1).setVisibility(View.VISIBLE);
            }

            SeekBar seekBarLinearColorControl = findViewById(R.id.seekBarLinearColorControl);
            if (seekBarLinearColorControl.getVisibility() == View.GONE) {
                seekBarLinearColorControl.setVisibility(View.VISIBLE);
            }

            seekBarRotation.setProgress(seekBarRotationVal);
            int width = 0;

            // A stored linear size of 0 means none has been set. The span rule matches the
            // rotation handler in gradientTxtPanelView: an angle value of 2 on text 120 pixels
            // tall gives max 120 and initial size 60.
            if (((StickerText) selectedSticker).getLinearGradientHeight() == 0) {
                if (seekBarRotationVal == 0 || seekBarRotationVal == 4) {
                    width = ((StickerText) selectedSticker).getTxtWidth();
                } else if (seekBarRotationVal == 2 || seekBarRotationVal == 6) {
                    width = ((StickerText) selectedSticker).getTxtHeight();
                } else if (seekBarRotationVal == 1 || seekBarRotationVal == 3 ||
                        seekBarRotationVal == 5) {
                    width = ((StickerText) selectedSticker).getTxtTriangleLine();

                }


                ((StickerText) selectedSticker).setLinearGradientHeightInitial(width / 2);
                seekBarLinearColorControl.setMax(width);
                seekBarLinearColorControl.setProgress(width / 2);

            } else {

                seekBarLinearColorControl.setProgress(((StickerText) this.selectedSticker).getLinearGradientHeight());

                // setGradient runs only when the user has just switched type, not when the panel
                // is merely opened or refreshed.
                if (isNewApply) {
                    ((StickerText) selectedSticker).setGradient();

                }

            }

        } else if (gradientTypeOpen == 2) {
            SeekBar seekBarRotation = findViewById(R.id.seekBarRotation);
            if (seekBarRotation.getVisibility() == View.GONE) {
                seekBarRotation.setVisibility(View.VISIBLE);
            }
            if (findViewById(R.id.rotationSeekBarTxt1).getVisibility() == View.GONE) {
                findViewById(R.id.rotationSeekBarTxt1).setVisibility(View.VISIBLE);
            }
            SeekBar seekBarRadialColorControl = findViewById(R.id.seekBarRadialColorControl);
            if (seekBarRadialColorControl.getVisibility() == View.GONE) {
                seekBarRadialColorControl.setVisibility(View.VISIBLE);
            }

            seekBarRotation.setProgress(((StickerText) selectedSticker).getRadialGradientAngel());
            // With no stored radial size, the range is a twelfth of the text height and the start
            // is half that: height 240 gives max 20 and progress 10. Integer division makes both 0
            // for text shorter than 12 pixels.
            if (((StickerText) selectedSticker).getRadialGradientHeight() == 0) {
                int valueRadialHeight = ((StickerText) selectedSticker).getTxtHeight();
                valueRadialHeight = valueRadialHeight / 12;

                ((StickerText) selectedSticker).setRadialHeightInitial(valueRadialHeight / 2);
                seekBarRadialColorControl.setMax(valueRadialHeight);
                seekBarRadialColorControl.setProgress(valueRadialHeight / 2);

            } else {
                seekBarRadialColorControl.setProgress(((StickerText) selectedSticker).getRadialGradientHeight());
                if (isNewApply) {
                    ((StickerText) selectedSticker).setGradient();

                }
            }

        } else if (gradientTypeOpen == 3) {

            // Sweep has no angle, so the rotation slider and its label are hidden.
            if ((findViewById(R.id.seekBarRotation)).getVisibility() == View.VISIBLE) {
                findViewById(R.id.seekBarRotation).setVisibility(View.GONE);
            }
            if ((findViewById(R.id.rotationSeekBarTxt1)).getVisibility() == View.VISIBLE) {
                findViewById(R.id.rotationSeekBarTxt1).setVisibility(View.GONE);
            }
            SeekBar seekBarSweepColorControl = findViewById(R.id.seekBarSweepColorControl);
            if (seekBarSweepColorControl.getVisibility() == View.GONE) {
                seekBarSweepColorControl.setVisibility(View.VISIBLE);
            }
            // With no stored sweep size, the range is the full text height and the start is a
            // third of it: height 240 gives max 240 and progress 80.
            if (((StickerText) selectedSticker).getSweepGradientHeight() == 0) {
                int valueSweepHeight = ((StickerText) selectedSticker).getTxtHeight();

                ((StickerText) selectedSticker).setSweepHeightInitial(valueSweepHeight / 3);
                seekBarSweepColorControl.setMax(valueSweepHeight);
                seekBarSweepColorControl.setProgress(valueSweepHeight / 3);

            } else {
                seekBarSweepColorControl.setProgress(((StickerText) selectedSticker).getSweepGradientHeight());
                if (isNewApply) {
                    ((StickerText) selectedSticker).setGradient();

                }

            }

        }

    }

    /**
     * The shared message for text controls used without a selected text sticker.
     */
    private void textEmptyMsgShow() {
        Toast.makeText(PoetryEditActivity.this,
                "No Text Found..",
                Toast.LENGTH_LONG).show();
    }

    /**
     * The shared message for image controls used without a selected image sticker. It uses a short
     * toast, where the text message uses a long one.
     */
    private void stickerEmptyMsgShow() {

        Toast.makeText(getApplicationContext(), "No Poetry Sticker Found.",
                Toast.LENGTH_SHORT).show();
    }

    /*------------------Urdu KeyBoard Set Start from Here -------------------*/
    private Button mB[] = new Button[31], mBSpace, mBack, mBChange, mNum;
    private Button mEnter;
    /**
     * sL holds the shifted labels and cL the base labels. Each has 31 entries to match the 31 key
     * buttons in mB, and the shift loops index mB by these arrays' lengths, so all three sizes
     * must stay equal.
     */
    private final String sL[] = {"\u0622", "\u0628", "\u062b", "\u0688", "\u0651", "\u064b", "\u063a", "\u062d",
            "\u064d", "\u0636", "\u062e", "\u0644", "\u064b", "\u06ba", "\u06c3", "\u067e", "\u0642", "\u0691",
            "\u0635", "\u0679", "\u0626", "\u0638", "\u0624", "\u0698", "\u06d2", "\u0630", "\u2018\u00a0", "\u2019",
            "\u061f", ".", ","};
    private final String cL[] = {"\u0627", "\u0628", "\u0686", "\u062f", "\u0639", "\u0641", "\u06af", "\u06be",
            "\u06cc", "\u062c", "\u06a9", "\u0644", "\u0645", "\u0646", "\u0647", "\u067e", "\u0642", "\u0631",
            "\u0633", "\u062a", "\u0621", "\u0637", "\u0648", "\u0634", "\u06d2", "\u0632", "\u2018\u00a0", "\u2019",
            "\u061f", ".", ","};

    /**
     * Stores the target edit box, hides the system keyboard and wires the custom keys. It runs
     * only from the edit box's touch handler, and only when the custom keyboard was hidden.
     */
    private void urduKeyPad(EditText mEditText) {

        this.mEditText = mEditText;
        // Hiding uses the edit box's window token, which closes any system keyboard already open
        // for that window.
        mhideDefaultKeyboard(mEditText);
        setKeyboardKeys();
    }

    public void mhideDefaultKeyboard(EditText editText) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Binds the 31 key buttons in layout order to mB, registers this activity as their click
     * listener, then applies labels according to the shift key's current tag.
     */
    private void setKeyboardKeys() {
        mB[0] = findViewById(R.id.xA);
        mB[1] = findViewById(R.id.xB);
        mB[2] = findViewById(R.id.xC);
        mB[3] = findViewById(R.id.xD);
        mB[4] = findViewById(R.id.xE);
        mB[5] = findViewById(R.id.xF);
        mB[6] = findViewById(R.id.xG);
        mB[7] = findViewById(R.id.xH);
        mB[8] = findViewById(R.id.xI);
        mB[9] = findViewById(R.id.xJ);
        mB[10] = findViewById(R.id.xK);
        mB[11] = findViewById(R.id.xL);
        mB[12] = findViewById(R.id.xM);
        mB[13] = findViewById(R.id.xN);
        mB[14] = findViewById(R.id.xO);
        mB[15] = findViewById(R.id.xP);
        mB[16] = findViewById(R.id.xQ);
        mB[17] = findViewById(R.id.xR);
        mB[18] = findViewById(R.id.xS);
        mB[19] = findViewById(R.id.xT);
        mB[20] = findViewById(R.id.xU);
        mB[21] = findViewById(R.id.xV);
        mB[22] = findViewById(R.id.xW);
        mB[23] = findViewById(R.id.xX);
        mB[24] = findViewById(R.id.xY);
        mB[25] = findViewById(R.id.xZ);
        mB[26] = findViewById(R.id.xS2);
        mB[27] = findViewById(R.id.xS3);
        mB[28] = findViewById(R.id.xS4);
        mB[29] = findViewById(R.id.xS5);
        mB[30] = findViewById(R.id.xS6);
        mBSpace = findViewById(R.id.xSpace);
        mBChange = findViewById(R.id.xChange);
        mBack = findViewById(R.id.xBack);
        mNum = findViewById(R.id.xNum);
        int i = 0;
        while (i < mB.length) {
            mB[i].setOnClickListener(this);
            i = i + 1;
        }
        mBSpace.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mBChange.setOnClickListener(this);

        mNum.setOnClickListener(this);
        // A "shiftoff" tag switches to the shifted set and a "shifton" tag to the base set, so
        // whichever mode the tag names is the one replaced.
        if (mBChange.getTag().equals("shiftoff")) {
            changeShiftONLetters();
            changeShiftONTags();
        } else if (mBChange.getTag().equals("shifton")) {
            changeShiftOFFLetters();
            changeShiftOFFTags();
        }
    }

    /**
     * Applies the shifted labels. The tag it sets on the number key is overwritten by
     * changeShiftONTags, which always runs right after it.
     */
    private void changeShiftONLetters() {
        mBChange.setVisibility(View.VISIBLE);
        int i = 0;
        while (i < sL.length) {
            mB[i].setText(sL[i]);
            i = i + 1;
        }
        mNum.setTag("12#");
    }

    /**
     * Makes each key's tag equal its shifted label, which is what AddTextToEditBox inserts, and
     * marks the shift key as "shifton".
     */
    private void changeShiftONTags() {
        int i = 0;
        while (i < sL.length) {
            mB[i].setTag(sL[i]);
            i = i + 1;
        }
        mBChange.setTag("shifton");
        mNum.setTag("num");

    }

    /**
     * Applies the base labels and marks the shift key "shiftoff" here rather than in the tag
     * method. Unlike its shift-on counterpart, it also sets the number key's text.
     */
    private void changeShiftOFFLetters() {
        mBChange.setVisibility(View.VISIBLE);
        int i = 0;
        while (i < cL.length) {
            mB[i].setText(cL[i]);
            i = i + 1;
        }
        mBChange.setTag("shiftoff");
        mNum.setText("ABC12#");


    }

    /**
     * Makes each key's tag equal its base label.
     */
    private void changeShiftOFFTags() {
        int i = 0;
        while (i < cL.length) {
            mB[i].setTag(cL[i]);
            i = i + 1;
        }
        mNum.setTag("num");
    }

    /**
     * Appends the view's tag string at the end of the edit box. A key with no tag inserts nothing.
     */
    private void AddTextToEditBox(View v) {
        String temp = (String) v.getTag();
        if (temp != null) {
            mEditText.append(temp);
        }
    }

    /**
     * Drops the last character by clearing the box and appending everything but the last
     * character, so "abc" becomes "ab" and the cursor ends at the end. It always removes the final
     * character, wherever the cursor was.
     */
    private void removeCh(View v) {
        CharSequence sb = mEditText.getText();
        if (sb != null) {

            int i = sb.length();
            if (i > 0) {
                mEditText.setText("");
                mEditText.append(sb.subSequence(0, i - 1));
            }
        }
    }

    /*---------------------------Layers List Adapter-------------------------*/
    @Override
    public void lockSticker(int position) {
        // Locks the sticker at this layer position and detaches this activity as its listener, so
        // the sticker's selection and operation callbacks no longer reach the editor. A selected
        // locked sticker is deselected.
        Sticker sticker = (Sticker) addedStickers.get(position);
        sticker.lock();
        if (sticker instanceof StickerImage) {
            ((StickerImage) sticker).setStickerOperationListener(null);
        } else if (sticker instanceof StickerText) {
            ((StickerText) sticker).setStickerOperationListener(null);
        }
        if (selectedSticker == sticker) {
            clearSelection();
        }
    }

    @Override
    public void unlock(int position) {
        // Reattaches this activity as the listener, then selects the sticker only if its layer is
        // visible.
        Sticker sticker = (Sticker) addedStickers.get(position);
        sticker.unlock();
        if (sticker instanceof StickerImage) {
            StickerImage stickerImage = (StickerImage) sticker;
            stickerImage.setStickerOperationListener(PoetryEditActivity.this);
            if (stickerImage.isVisibleLayer()) {
                onStickerSelected(sticker);
            }
        } else if (sticker instanceof StickerText) {
            StickerText stickerText = (StickerText) sticker;
            stickerText.setStickerOperationListener(PoetryEditActivity.this);
            if (stickerText.isVisibleLayer()) {
                onStickerSelected(sticker);
            }
        }
    }

    @Override
    public void inVisibleSticker(int position) {
        // Hides the sticker at this position and drops the selection if it was the selected one,
        // so the toolbars no longer act on a hidden layer.
        Sticker sticker = (Sticker) addedStickers.get(position);
        if (sticker instanceof StickerImage) {
            ((StickerImage) sticker).stickerInVisible();
        } else if (sticker instanceof StickerText) {
            ((StickerText) sticker).stickerInVisible();
        }
        if (selectedSticker == sticker) {
            clearSelection();
        }
    }

    @Override
    public void visibleSticker(int position) {
        // Shows the sticker again and selects it unless it is locked.
        Sticker sticker = (Sticker) addedStickers.get(position);
        if (sticker instanceof StickerImage) {
            ((StickerImage) sticker).stickerVisible();
            if (!sticker.isLocked()) {
                onStickerSelected(sticker);
            }
        } else if (sticker instanceof StickerText) {
            ((StickerText) sticker).stickerVisible();
            if (!sticker.isLocked()) {
                onStickerSelected(sticker);
            }
        }

    }

    @Override
    public void deleteSticker(int position) {
        // Deletion goes through the confirmation dialog with popUpType 1.
        backPopUp(1, position);
    }


    /**
     * Sets the same value for width and height, so resizing from the slider always makes the image
     * sticker square.
     */
    private void onItemSizeChanged(int newWidth) {
        ViewGroup.LayoutParams params = selectedSticker.getLayoutParams();

        params.width = newWidth;
        params.height = newWidth;
        selectedSticker.setLayoutParams(params);

    }

    /**
     * Hides the selected sticker's controls and forgets both references. Nothing happens when no
     * sticker is selected.
     */
    private void clearSelection() {
        if (selectedSticker != null) {
            selectedSticker.setControlsVisibility(false);
            selectedSticker = null;
            lastSelectedSticker = null;
        }
    }

    @Override
    public void onDestroy() {
        // The banner is destroyed before the activity's own teardown runs.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The banner is paused and resumed with the activity, after the super calls.
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes layers one at a time: first the custom keyboard, then the text entry
        // overlay, and only then asks whether to leave the editor.
        final RelativeLayout rootEditText = findViewById(R.id.keyBoardView);
        if (urduKeyBoard != null &&
                urduKeyBoard.getVisibility()== View.VISIBLE){
             urduKeyBoard.setVisibility(View.GONE);

        }else if (rootEditText.getVisibility() == View.VISIBLE ){
            rootEditText.setVisibility(View.GONE);
        }else {
            backPopUp(0, 0);
        }


    }

    private void backPopUp(int popUpType, int layerPosition) {
        // Builds the confirmation from back_popup without a title bar and over a transparent
        // background, so only the layout's own shape shows. The default texts serve the exit case.
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.back_popup);
        Objects.requireNonNull(dialog.getWindow()).
                setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Neither back nor an outside touch dismisses the dialog, so it closes only through the
        // Yes or No buttons.
        dialog.setCancelable(false);

        // popUpType 0 is the exit confirmation and 1 is the delete confirmation. When it is 0,
        // layerPosition is unused.
        if (popUpType == 1) {
            ((TextView) dialog.findViewById(R.id.titleDialogTxt)).
                    setText("Deletion Alert.");
            ((TextView) dialog.findViewById(R.id.bodyDialogTxt)).
                    setText("Do you sure to delete this Poetry Sticker?");
        }
        View yes = dialog.findViewById(R.id.unSaveYes);
        yes.setOnClickListener(v -> {
            if (popUpType == 0) {
                finish();
            } else if (popUpType == 1) {
                // The layer position was captured when the dialog opened. Locked layers
                // are refused. Removal from the lists happens later, through onStickerClosed.
                Sticker sticker = (Sticker) addedStickers.get(layerPosition);
                if (!sticker.isLocked()) {
                    if (sticker instanceof StickerImage) {
                        ((StickerImage) sticker).deleteSticker();
                    } else if (sticker instanceof StickerText) {
                        ((StickerText) sticker).deleteSticker();
                    }

                } else {
                    Toast.makeText(PoetryEditActivity.this,
                            "Layer Locked..", Toast.LENGTH_LONG).show();
                }
            }

            // The dialog is dismissed after either action, including when a locked layer refuses
            // deletion.
            dialog.cancel();
        });
        View no = dialog.findViewById(R.id.unSaveNo);
        no.setOnClickListener(v -> dialog.cancel());


        // The width and height are set after the content, stretching the dialog to the full screen
        // width and wrapping its height.
        Objects.requireNonNull(dialog.getWindow()).setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

}
