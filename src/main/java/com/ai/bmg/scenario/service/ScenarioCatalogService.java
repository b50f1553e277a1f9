/*
 * Writes scenario catalogs: it saves one, or deletes one together with all of its descendants.
 * Deletion walks the tree depth first through each catalog's children list, so descendants are
 * removed before their parent within the transaction.
 */
package com.ai.bmg.scenario.service;

import com.ai.abc.exception.BusinessObjectNotFoundException;
import com.ai.bmg.scenario.model.ScenarioCatalog;
import com.ai.bmg.scenario.repository.ScenarioCatalogRepository;

import java.util.List;
import java.util.Optional;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class ScenarioCatalogService {
    @Autowired
    private ScenarioCatalogRepository scenarioCatalogRepository;

    /**
     * 保存场景目录
     * @param scenarioCatalog
     * @return
     * @throws Exception
     */
    public ScenarioCatalog saveScenarioCatalog(ScenarioCatalog scenarioCatalog) throws Exception{
        // The passed-in instance is returned, not the object the repository's save gives back.
        scenarioCatalogRepository.save(scenarioCatalog);
        return scenarioCatalog;
    }

    /**
     * 删除目录及所有子目录
     * @param scenarioCatalogId
     * @throws Exception
     */
    public void deleteScenarioCatalog(Long scenarioCatalogId) throws Exception {
        Optional<ScenarioCatalog> mainObjOptional = scenarioCatalogRepository.findById(scenarioCatalogId);
        if (!mainObjOptional.isPresent()) {
            // An unknown id throws before anything is deleted at this level; a child id that
            // cannot be found during recursion throws the same way.
            throw new BusinessObjectNotFoundException(ScenarioCatalog.class.getName(), String.valueOf(scenarioCatalogId));
        }

        ScenarioCatalog mainObj = mainObjOptional.get();


        List<ScenarioCatalog> children = mainObj.getChildren();
        if(null != children && !children.isEmpty()){
            for(ScenarioCatalog aBean : children){
                // Recursing before deleting the parent removes children first; for catalog 1 with
                // child 2 and grandchild 3, the deletes run in the order 3, 2, 1.
                deleteScenarioCatalog(aBean.getScenarioCatalogId());
            }
        }
        scenarioCatalogRepository.deleteById(scenarioCatalogId);
    }

}
