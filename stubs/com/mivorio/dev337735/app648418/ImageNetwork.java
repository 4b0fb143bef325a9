// Stand-in for the image ad network: shows nothing (see StandInNetwork).
package com.mivorio.dev337735.app648418;

public class ImageNetwork extends StandInNetwork {
}
