/*
 * Converts an elevation value into a zoom value by stepping through a fixed ladder of float
 * thresholds and returning the zoom tied to the first threshold the value falls below. It holds no
 * state and its one method is static, so callers use it without creating an instance or setting
 * anything up first. Larger elevations reach branches further down, which hold smaller zoom
 * values, from 21 at the top to 9.953798 at the bottom.
 */
package com.selvitia.feihua.util;

/**
 * Has no fields, only the static lookup, so nothing needs to be initialised before calling it.
 */
public class LocationLevelUtils {

    /**
     * Tests the chain from the top and returns the zoom of the first branch whose strict less-than
     * test passes; no later branch is tested after that. A branch is reached only after every
     * earlier comparison has failed, so its range starts where the thresholds above it leave off.
     * A value equal to a threshold fails that test and moves on, so exactly 98.93076f yields
     * 19.7345, not 21.
     */
    public static float returnCurZoom(float elevation){
        // Anything below the first threshold returns the top zoom of 21, including zero and
        // negative elevations; for example 50 and -10 both stop here.
        if (elevation < 98.93076f){//zoom 21.0
            return 21f;
        }else if (elevation < 101.70005f){//zoom 19.7345
            return 19.7345f;
        }else if (elevation < 104.47371f){//zoom 19.6995
            return 19.6995f;
        }else if (elevation < 106.32285f){//zoom 19.6657
            return 19.6657f;
        }else if (elevation < 109.09650f){//zoom 19.5934
            return 19.5934f;
        }else if (elevation < 111.87016f){//zoom 19.5684
            return 19.5684f;
        }else if (elevation < 116.49666f){//zoom 19.541
            return 19.5410f;
        }else if (elevation < 120.65345f){//zoom 19.4138
            return 19.4138f;
        }else if (elevation < 126.20082f){//zoom 19.3781
            return 19.3781f;
        }else if (elevation < 130.36462f){//zoom 19.3323
            return 19.3323f;
        }else if (elevation < 138.68234f){//zoom 19.2919
            return 19.2919f;
        }else if (elevation < 140.53148f){//zoom 19.2207
            return 19.2207f;
        }else if (elevation < 147.92796f){//zoom 19.1929
            return 19.1929f;
        }else if (elevation < 151.62694f){//zoom 19.1564
            return 19.1564f;
        }else if (elevation < 155.78674f){//zoom 19.1223
            return 19.1223f;
        }else if (elevation < 159.02545f){//zoom 19.0875
            return 19.0875f;
        }else if (elevation < 163.64554f){//zoom 19.0015
            return 19.0015f;
        }else if (elevation < 174.74034f){//zoom 18.9538
            return 18.9538f;
        }else if (elevation < 177.97632f){//zoom 18.9274
            return 18.9274f;
        }else if (elevation < 182.13687f){//zoom 18.895
            return 18.8950f;
        }else if (elevation < 183.52432f){//zoom 18.8811
            return 18.8811f;
        }else if (elevation < 189.53340f){//zoom 18.8408
            return 18.8408f;
        }else if (elevation < 206.17569f){//zoom 18.6291
            return 18.6291f;
        }else if (elevation < 219.11970f){//zoom 18.5891
            return 18.5891f;
        }else if (elevation < 226.51678f){//zoom 18.5787
            return 18.5787f;
        }else if (elevation < 260.72570f){//zoom 18.3774
            return 18.3774f;
        }else if (elevation < 268.26785f){//zoom 18.3051
            return 18.3051f;
        }else if (elevation < 286.15170f){//zoom 18.247099
            return 18.2470990f;
        }else if (elevation < 297.70905f){//zoom 18.1866
            return 18.1866f;
        }else if (elevation < 312.04016f){//zoom 18.1206
            return 18.1206f;
        }else if (elevation < 323.59890f){//zoom 18.064499
            return 18.0644990f;
        }else if (elevation < 331.45790f){//zoom 17.992899
            return 17.9928990f;
        }else if (elevation < 339.77795f){//zoom 17.937698
            return 17.9376980f;
        }else if (elevation < 360.12024f){//zoom 17.9114
            return 17.911400f;
        }else if (elevation < 377.22410f){//zoom 17.7766
            return 17.776600f;
        }else if (elevation < 408.66064f){//zoom 17.7286
            return 17.728600f;
        }else if (elevation < 426.69046f){//zoom 17.668598
            return 17.6685980f;
        }else if (elevation < 438.24808f){//zoom 17.6001
            return 17.600100f;
        }else if (elevation < 469.68490f){//zoom 17.530499
            return 17.5304990f;
        }else if (elevation < 532.09686f){//zoom 17.347698
            return 17.3476980f;
        }else if (elevation < 532.09686f){//zoom 17.304798
            return 17.3047980f;
        }else if (elevation < 582.95170f){//zoom 17.078499
            return 17.0784990f;
        }else if (elevation < 705.46690f){//zoom 16.942299
            return 16.9422990f;
        }else if (elevation < 786.37480f){//zoom 16.7871
            return 16.787100f;
        }else if (elevation < 802.09436f){//zoom 16.803398
            return 16.8033980f;
        }else if (elevation < 758.17260f){//zoom 16.621498
            return 16.6214980f;
        }else if (elevation < 881.15470f){//zoom 16.593998
            return 16.5939980f;
        }else if (elevation < 927.38910f){//zoom 16.4544
            return 16.454400f;
        }else if (elevation < 989.80615f){//zoom 16.398499
            return 16.3984990f;
        }else if (elevation < 1068.4064f){//zoom 16.290699
            return 16.2906990f;
        }else if (elevation < 1109.0936f){//zoom 16.197798
            return 16.1977980f;
        }else if (elevation < 1238.0939f){//zoom 16.130999
            return 16.1309990f;
        }else if (elevation < 1333.8059f){//zoom 16.024698
            return 16.0246980f;
        }else if (elevation < 1366.1725f){//zoom 15.988798
            return 15.9887980f;
        }else if (elevation < 1459.1123f){//zoom 15.894698
            return 15.8946980f;
        }else if (elevation < 1501.6522f){//zoom 15.853099
            return 15.8530990f;
        }else if (elevation < 1573.7860f){//zoom 15.785699
            return 15.7856990f;
        }else if (elevation < 1638.5223f){//zoom 15.711999
            return 15.7119990f;
        }else if (elevation < 1706.0342f){//zoom 15.669199
            return 15.6691990f;
        }else if (elevation < 1757.3620f){//zoom 15.626199
            return 15.6261990f;
        }else if (elevation < 1910.4232f){//zoom 15.456799
            return 15.4567990f;
        }else if (elevation < 1990.0530f){//zoom 15.436998
            return 15.4369980f;
        }else if (elevation < 2003.8346f){//zoom 15.228498
            return 15.2284980f;
        }else if (elevation < 2315.0627f){//zoom 15.181898
            return 15.1818980f;
        }else if (elevation < 2469.5269f){//zoom 15.136098
            return 15.1360980f;
        }else if (elevation < 2560.1730f){//zoom 15.083098
            return 15.0830980f;
        }else if (elevation < 2641.5700f){//zoom 15.038698
            return 15.0386980f;
        }else if (elevation < 2731.7560f){//zoom 14.990198
            return 14.9901980f;
        }else if (elevation < 2993.0730f){//zoom 14.857998
            return 14.8579980f;
        }else if (elevation < 3020.3613f){//zoom 14.792499
            return 14.7924990f;
        }else if (elevation < 3199.3596f){//zoom 14.728298
            return 14.7282980f;
        }else if (elevation < 3351.5356f){//zoom 14.695298
            return 14.6952980f;
        }else if (elevation < 3434.7950f){//zoom 14.6596985
            return 14.6596985f;
        }else if (elevation < 3580.9644f){//zoom 14.599798
            return 14.5997980f;
        }else if (elevation < 3713.2598f){//zoom 14.547298
            return 14.5472980f;
        }else if (elevation < 3761.3682f){//zoom 14.467499
            return 14.4674990f;
        }else if (elevation < 3924.6619f){//zoom 14.404498
            return 14.4044980f;
        }else if (elevation < 4211.4780f){//zoom 14.348898
            return 14.3488980f;
        }else if (elevation < 4260.9795f){//zoom 14.306198
            return 14.3061980f;
        }else if (elevation < 4487.2060f){//zoom 14.274598
            return 14.2745980f;
        }else if (elevation < 4625.0757f){//zoom 14.230699
            return 14.2306990f;
        }else if (elevation < 4732.8750f){//zoom 14.197398
            return 14.1973980f;
        }else if (elevation < 4812.9165f){//zoom 14.173298
            return 14.1732980f;
        }else if (elevation < 4906.3760f){//zoom 14.129998
            return 14.1299980f;
        }else if (elevation < 4959.5845f){//zoom 14.111698
            return 14.1116980f;
        }else if (elevation < 5802.1904f){//zoom 13.903898
            return 13.9038980f;
        }else if (elevation < 5992.3853f){//zoom 13.857198
            return 13.8571980f;
        }else if (elevation < 6325.1250f){//zoom 13.707499
            return 13.7074990f;
        }else if (elevation < 6721.2915f){//zoom 13.691598
            return 13.6915980f;
        }else if (elevation < 6947.6187f){//zoom 13.443898
            return 13.4438980f;
        }else if (elevation < 7982.1760f){//zoom 13.3787985
            return 13.3787985f;
        }else if (elevation < 8442.3490f){//zoom 13.265799
            return 13.2657990f;
        }else if (elevation < 9031.7420f){//zoom 13.241698
            return 13.2416980f;
        }else if (elevation < 9342.8990f){//zoom 13.216998
            return 13.2169980f;
        }else if (elevation < 9869.8690f){//zoom 13.137898
            return 13.1378980f;
        }else if (elevation < 9981.4750f){//zoom 13.121698
            return 13.1216980f;
        }else if (elevation < 10206.544f){//zoom 13.089598
            return 13.0895980f;
        }else if (elevation < 10555.745f){//zoom 13.041098
            return 13.0410980f;
        }else if (elevation < 11157.402f){//zoom 12.938998
            return 12.9389980f;
        }else if (elevation < 13126.327f){//zoom 12.691098
            return 12.6910980f;
        }else if (elevation < 13457.172f){//zoom 12.587698
            return 12.5876980f;
        }else if (elevation < 14458.173f){//zoom 12.557199
            return 12.5571990f;
        }else if (elevation < 14956.886f){//zoom 12.538798
            return 12.5387980f;
        }else if (elevation < 15414.386f){//zoom 12.4953985
            return 12.4953985f;
        }else if (elevation < 16668.418f){//zoom 12.328798
            return 12.3287980f;
        }else if (elevation < 17771.082f){//zoom 12.290498
            return 12.2904980f;
        }else if (elevation < 18847.986f){//zoom 12.205798
            return 12.2057980f;
        }else if (elevation < 19135.104f){//zoom 12.183998
            return 12.1839980f;
        }else if (elevation < 19607.326f){//zoom 12.001298
            return 12.0012980f;
        }else if (elevation < 22778.900f){//zoom 11.932999
            return 11.9329990f;
        }else if (elevation < 23507.200f){//zoom 11.816498
            return 11.8164980f;
        }else if (elevation < 25729.803f){//zoom 11.703198
            return 11.7031980f;
        }else if (elevation < 26721.828f){//zoom 11.658198
            return 11.6581980f;
        }else if (elevation < 27695.445f){//zoom 11.325798
            return 11.3257980f;
        }else if (elevation < 35546.630f){//zoom 11.215898
            return 11.2158980f;
        }else if (elevation < 37494.695f){//zoom 11.161298
            return 11.1612980f;
        }else if (elevation < 40346.100f){//zoom 11.110498
            return 11.1104980f;
        }else if (elevation < 40994.220f){//zoom 11.087598
            return 11.0875980f;
        }else if (elevation < 42689.348f){//zoom 11.029298
            return 11.0292980f;
        }else if (elevation < 45843.420f){//zoom 10.884898
            return 10.8848980f;
        }else if (elevation < 47203.418f){//zoom 10.846798
            return 10.8467980f;
        }else if (elevation < 50678.477f){//zoom 10.782798
            return 10.7827980f;
        }else if (elevation < 52620.434f){//zoom 10.677998
            return 10.6779980f;
        }else if (elevation < 55517.066f){//zoom 10.651898
            return 10.6518980f;
        }else if (elevation < 57547.473f){//zoom 10.600298
            return 10.6002980f;
        }else if (elevation < 59558.027f){//zoom 10.550998
            return 10.5509980f;
        }else if (elevation < 60270.883f){//zoom 10.533898
            return 10.5338980f;
        }else if (elevation < 61775.340f){//zoom 10.498598
            return 10.4985980f;
        }else if (elevation < 64879.375f){//zoom 10.342198
            return 10.3421980f;
        }else if (elevation < 68888.370f){//zoom 10.2832985
            return 10.2832985f;
        }else if (elevation < 72863.550f){//zoom 10.261798
            return 10.2617980f;
        }else if (elevation < 86640.195f){//zoom 10.0135975
            return 10.0135975f;
        }else {//zoom 9.953798
            return 9.953798f;
        }
    }


}
