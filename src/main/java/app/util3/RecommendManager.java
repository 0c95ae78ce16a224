/*
 * Lazily created singleton that counts distinct chapter IDs and holds a recommend flag. All state
 * lives in static fields, and the list and count are created and reset only when getInstance first
 * builds the instance.
 */
package app.util3;

import com.lib.log.XlogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐页管理类
 */
public class RecommendManager {

    public static volatile RecommendManager instance;

    //推荐标识. true 推荐 false 非推荐
    public static boolean recommendFlag = false;


    //已记录的推荐id
    public static List<String> recommendIds;

    //已记录的id数量
    public static int count;


    public static RecommendManager getInstance() {
        if (instance == null) {
            // Double-checked locking creates one instance, and later calls skip the lock once
            // instance is set.
            synchronized (RecommendManager.class) {
                if (instance == null) {
                    instance = new RecommendManager();
                    count = 0;
                    recommendIds = new ArrayList<>();
                }
            }
        }
        return instance;
    }

    //设置是否可以推荐
    public void setRecommendFlag(boolean flag) {
        recommendFlag = flag;
        XlogUtils.Companion.info("setRecommendFlag " + flag);
    }

    public int getCount() {
        return count;
    }

    public boolean isRecommendFlag() {
        return recommendFlag;
    }

    public void addRecommendId(String chapterId) {
        // Duplicates are skipped by a linear contains scan, so count equals the number of distinct
        // IDs: adding a, b, a leaves count at 2.
        if (recommendIds != null && !recommendIds.contains(chapterId)) {
            count++;
            recommendIds.add(chapterId);
        }
    }


}
