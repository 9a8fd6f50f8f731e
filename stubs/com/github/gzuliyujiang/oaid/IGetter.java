// Stand-in for com.github.gzuliyujiang.oaid.IGetter (OAID library): the answer of an OAID request.
package com.github.gzuliyujiang.oaid;

public interface IGetter {

    void onOAIDGetComplete(String oaid);

    void onOAIDGetError(Exception error);
}
