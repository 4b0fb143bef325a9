// Stand-in for the text ad network: shows nothing (see StandInNetwork).
package com.mivorio.dev337735.app648418;

public class TextNetwork extends StandInNetwork {
}
