/*
 * Holds every view of fragment_real_home, each found once when the binding is built. These are the
 * scroll view, a bottom bar, a banner and six numbered items that each pair a VideoView with a
 * cover ImageView, plus seven feature views.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.VideoView
import androidx.viewbinding.ViewBinding
import com.melmevan.common.ui.widgets.SelfNestedScrollView
import com.melmevan.jingyu.R

/** View binding of fragment_real_home.xml, as view binding generates it. */
class FragmentRealHomeBinding private constructor(private val rootView: View) : ViewBinding {
    @JvmField
    val scrollView: SelfNestedScrollView = rootView.findViewById(R.id.scroll_view)
    @JvmField
    val bottomBar: View = rootView.findViewById(R.id.bottom_bar)
    /**
     * The banner and each item come as a VideoView and a cover ImageView with the same name. The
     * binding only finds them and ties no behaviour between the two.
     */
    @JvmField
    val bannerVideo: VideoView = rootView.findViewById(R.id.banner_video)
    @JvmField
    val bannerCover: ImageView = rootView.findViewById(R.id.banner_cover)
    @JvmField
    val itemZeroVideo: VideoView = rootView.findViewById(R.id.item_zero_video)
    @JvmField
    val itemZeroCover: ImageView = rootView.findViewById(R.id.item_zero_cover)
    @JvmField
    val itemOneVideo: VideoView = rootView.findViewById(R.id.item_one_video)
    @JvmField
    val itemOneCover: ImageView = rootView.findViewById(R.id.item_one_cover)
    @JvmField
    val itemTwoVideo: VideoView = rootView.findViewById(R.id.item_two_video)
    @JvmField
    val itemTwoCover: ImageView = rootView.findViewById(R.id.item_two_cover)
    @JvmField
    val itemThreeVideo: VideoView = rootView.findViewById(R.id.item_three_video)
    @JvmField
    val itemThreeCover: ImageView = rootView.findViewById(R.id.item_three_cover)
    @JvmField
    val itemFourVideo: VideoView = rootView.findViewById(R.id.item_four_video)
    @JvmField
    val itemFourCover: ImageView = rootView.findViewById(R.id.item_four_cover)
    @JvmField
    val itemFiveVideo: VideoView = rootView.findViewById(R.id.item_five_video)
    @JvmField
    val itemFiveCover: ImageView = rootView.findViewById(R.id.item_five_cover)
    /**
     * The feature views are typed as plain View, so the layout can use any widget for them.
     */
    @JvmField
    val timeCameraButton: View = rootView.findViewById(R.id.time_camera_button)
    @JvmField
    val hairDesignButton: View = rootView.findViewById(R.id.hair_design_button)
    @JvmField
    val faceSwapButton: View = rootView.findViewById(R.id.face_swap_button)
    @JvmField
    val timeCameraBanner: View = rootView.findViewById(R.id.time_camera_banner)
    @JvmField
    val comicFaceButton: View = rootView.findViewById(R.id.comic_face_button)
    @JvmField
    val backgroundButton: View = rootView.findViewById(R.id.background_button)
    @JvmField
    val aiPaintingButton: View = rootView.findViewById(R.id.ai_painting_button)

    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.fragment_real_home, null, false))

        @JvmStatic
        fun bind(view: View) = FragmentRealHomeBinding(view)
    }
}
