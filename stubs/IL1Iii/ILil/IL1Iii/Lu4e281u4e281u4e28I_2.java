package IL1Iii.ILil.IL1Iii;

import java.util.List;

/**
 * Stand-in for the permission library's result callback (the library is not served): ILil when
 * every permission is granted, IL1Iii with the denied ones.
 */
public interface Lu4e281u4e281u4e28I_2 {
    void ILil(List<String> permissions, boolean allGranted);

    void IL1Iii(List<String> permissions, boolean doNotAskAgain);
}
