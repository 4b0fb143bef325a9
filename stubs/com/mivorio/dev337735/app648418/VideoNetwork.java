// Stand-in for the video ad network: shows nothing (see StandInNetwork).
package com.mivorio.dev337735.app648418;

public class VideoNetwork extends StandInNetwork {
}
